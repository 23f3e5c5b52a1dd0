/*
 * Holds one source-control file entry for display: its name, path, check-out user and folder,
 * version, working folder, and shared and pinned flags. The XML constructor URL-decodes a
 * fragment, wraps it in an INNERXML root, parses it and URL-decodes each tag's text again.
 * getColumns then maps those strings to an icon and a table row.
 */
package Com.CW.Data;

import Com.CW.OutputFactory;
import Com.CW.SSWIIconsFactory;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.swing.ImageIcon;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class VSSFile {

	private String _Text = "";
	private String _Path = "";
	/**
	 * These six fields stay null unless set by the XML constructor or a setter; the other
	 * constructors leave them null.
	 */
	private String _CheckOutUser;
	private String _CheckOutFolder;
	private String _Version;
	private String _WorkingFolder;
	private String _shared;
	private String _Pinned;

	public VSSFile(){
	}

	public VSSFile(String txt, String path){
		_Text = txt;
		_Path = path;
	}

	public VSSFile(String xml){

		try{
			// The fragment is a run of sibling elements, so the INNERXML wrapper gives the parser
			// the single root it requires; URLDecoder also turns '+' into a space.
			xml = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><INNERXML>" + java.net.URLDecoder.decode(xml, "UTF-8") + "</INNERXML>";
		}catch(UnsupportedEncodingException uee){
			uee.printStackTrace();
		}

		DOMParser parser = new DOMParser();
    	try{
    		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    	}catch(Exception e){
    		// parsers without these features keep their defaults
    	}
    	StringReader sr = new StringReader(xml.trim());
    	InputSource is = new InputSource(sr);
    	try{
    		parser.parse(is);
    	}catch(Exception e){
    		OutputFactory.addDebugMsg(e.toString());
    		// A parse failure is logged and leaves _Text and _Path empty and the other fields
    		// null.
    		return;
    	}

        Document document = parser.getDocument();

	try{
		// Each tag must be present: a missing one makes getTextContent throw, and the catch prints
		// it. Fields read before it stay set, while later ones keep their defaults.
		_Text = java.net.URLDecoder.decode(SSWIResponse.getTextContent(document.getElementsByTagName("NAME").item(0)),"UTF-8");
	        _Path = java.net.URLDecoder.decode(SSWIResponse.getTextContent(document.getElementsByTagName("PATH").item(0)),"UTF-8");
		setCheckOutUser(java.net.URLDecoder.decode(SSWIResponse.getTextContent(document.getElementsByTagName("USER").item(0)),"UTF-8"));
		setCheckOutFolder(java.net.URLDecoder.decode(SSWIResponse.getTextContent(document.getElementsByTagName("FOLDER").item(0)),"UTF-8"));
		setVersion(java.net.URLDecoder.decode(SSWIResponse.getTextContent(document.getElementsByTagName("VERSION").item(0)),"UTF-8"));
		setShared(java.net.URLDecoder.decode(SSWIResponse.getTextContent(document.getElementsByTagName("SHARED").item(0)),"UTF-8"));
		setWorkingFolder(java.net.URLDecoder.decode(SSWIResponse.getTextContent(document.getElementsByTagName("WF").item(0)),"UTF-8"));
		setPinned(java.net.URLDecoder.decode(SSWIResponse.getTextContent(document.getElementsByTagName("PINNED").item(0)),"UTF-8"));
	}catch(Exception e){
		e.printStackTrace();
	}

		sr.close();
		document = null;
		parser = null;
		sr = null;
		is = null;
	}

	public String getText(){
		return _Text;
	}

	public String getPath(){
		return _Path;
	}

	public String toString(){
		return _Text;
	}

	/**
	 * Needs _shared, _CheckOutUser and _Pinned non-null. _shared "0" picks an unshared icon, a
	 * non-empty user picks the checked-out variant, and any non-empty _Pinned overrides both; for
	 * example, shared "1", user "" and pinned "" give FILE_SHARED.
	 */
	public Object[] getColumns(){
		ImageIcon icon = null;
		if(_shared.equals("0")){
			if(_CheckOutUser.length() == 0){
				icon = SSWIIconsFactory.getImageIcon(SSWIIconsFactory.Grid.FILE);
			}else{
				icon = SSWIIconsFactory.getImageIcon(SSWIIconsFactory.Grid.FILE_CHECKEDOUT);
			}
		}else {
			if(_CheckOutUser.length() == 0){
				icon = SSWIIconsFactory.getImageIcon(SSWIIconsFactory.Grid.FILE_SHARED);
			}else{
				icon = SSWIIconsFactory.getImageIcon(SSWIIconsFactory.Grid.FILE_CHECKEDOUT_SHARED);
			}
		}
		if(!_Pinned.equals("")){
			icon = SSWIIconsFactory.getImageIcon(SSWIIconsFactory.Grid.FILE_PINNED);
		}
		// The entry itself is the last column so a table row can lead back to it.
		return new Object[] {icon, _Text, _CheckOutUser, _Version, _CheckOutFolder, this};
	}

	/** Getter for property _CheckOutUser.
	 * @return Value of property _CheckOutUser.
	 */
	public java.lang.String getCheckOutUser() {
		return _CheckOutUser;
	}

	/** Setter for property _CheckOutUser.
	 * @param _CheckOutUser New value of property _CheckOutUser.
	 */
	public void setCheckOutUser(java.lang.String _CheckOutUser) {
		this._CheckOutUser = _CheckOutUser;
	}

	/** Getter for property _CheckOutFolder.
	 * @return Value of property _CheckOutFolder.
	 */
	public java.lang.String getCheckOutFolder() {
		return _CheckOutFolder;
	}

	/** Setter for property _CheckOutFolder.
	 * @param _CheckOutFolder New value of property _CheckOutFolder.
	 */
	public void setCheckOutFolder(java.lang.String _CheckOutFolder) {
		this._CheckOutFolder = _CheckOutFolder;
	}

	/** Getter for property _Version.
	 * @return Value of property _Version.
	 */
	public java.lang.String getVersion() {
		return _Version;
	}

	/** Setter for property _Version.
	 * @param _Version New value of property _Version.
	 */
	public void setVersion(java.lang.String _Version) {
		this._Version = _Version;
	}

	/** Getter for property _shared.
	 * @return Value of property _shared.
	 */
	public java.lang.String getShared() {
		return _shared;
	}

	/** Setter for property _shared.
	 * @param _shared New value of property _shared.
	 */
	public void setShared(java.lang.String _shared) {
		this._shared = _shared;
	}

	/**
	 * Drops the last '/' and what follows: "dir/sub/a.txt" gives "dir/sub". A path without '/'
	 * throws StringIndexOutOfBoundsException.
	 */
	public String getPathPart(){
		return getPath().substring(0, getPath().lastIndexOf("/"));
	}

	public String getWorkingFolder(){
		return _WorkingFolder;
	}

	public void setWorkingFolder(String _WorkingFolder){
		this._WorkingFolder = _WorkingFolder;
	}

	public java.lang.String getPinned() {
		return _Pinned;
	}

	public void setPinned(java.lang.String _Pinned) {
		this._Pinned = _Pinned;
	}

}
