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

/**
 * One version entry in a file's history, parsed from a URL-encoded XML fragment.
 */
public class VSSFileHistory {

	private String _Version = "";
	private String _Label = "";
	private String _User = "";
	private String _Date = "";
	private String _Action = "";
	private String _Pinned = "";

	public VSSFileHistory(){
	}

	/**
	 * The fields default to "", so a failed parse leaves empty strings rather than nulls.
	 */
	public VSSFileHistory(String xml){

		try{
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
    		return;
    	}

        Document document = parser.getDocument();

	try{
		// A missing tag throws, and the catch leaves that field and all later fields at "".
		setVersion(java.net.URLDecoder.decode(SSWIResponse.getTextContent(document.getElementsByTagName("VERSION").item(0)),"UTF-8"));
	        setLabel(java.net.URLDecoder.decode(SSWIResponse.getTextContent(document.getElementsByTagName("LABEL").item(0)),"UTF-8"));
		setUser(java.net.URLDecoder.decode(SSWIResponse.getTextContent(document.getElementsByTagName("USER").item(0)),"UTF-8"));
		setDate(java.net.URLDecoder.decode(SSWIResponse.getTextContent(document.getElementsByTagName("DATE").item(0)),"UTF-8"));
		setAction(java.net.URLDecoder.decode(SSWIResponse.getTextContent(document.getElementsByTagName("ACTION").item(0)),"UTF-8"));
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

	/**
	 * The label column shows the label, or the version number when there is no label. _Version
	 * must parse as an int, or NumberFormatException is thrown; the default "" also fails. With
	 * version "7" and pinnedVersion 7, the pinned icon replaces the label icon.
	 */
	public Object[] getColumns(int pinnedVersion){
		ImageIcon icon = null;
		if(!getLabel().equals("")){
			icon = SSWIIconsFactory.getImageIcon(SSWIIconsFactory.Grid.LABEL);
		}else{
			icon = SSWIIconsFactory.getImageIcon(SSWIIconsFactory.Grid.BLANK);
		}
		String label = "";
		if(_Label.equals("")){
			label = _Version;
		}else{
			label = _Label;
		}
		if(Integer.parseInt(_Version) == pinnedVersion){
			icon = SSWIIconsFactory.getImageIcon(SSWIIconsFactory.Grid.FILE_PINNED);
		}
		return new Object[] {icon, label, _User, _Date, _Action, this};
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

	/** Getter for property _Label.
	 * @return Value of property _Label.
	 */
	public java.lang.String getLabel() {
		return _Label;
	}

	/** Setter for property _Label.
	 * @param _Label New value of property _Label.
	 */
	public void setLabel(java.lang.String _Label) {
		this._Label = _Label;
	}

	/** Getter for property _User.
	 * @return Value of property _User.
	 */
	public java.lang.String getUser() {
		return _User;
	}

	/** Setter for property _User.
	 * @param _User New value of property _User.
	 */
	public void setUser(java.lang.String _User) {
		this._User = _User;
	}

	/** Getter for property _Date.
	 * @return Value of property _Date.
	 */
	public java.lang.String getDate() {
		return _Date;
	}

	/** Setter for property _Date.
	 * @param _Date New value of property _Date.
	 */
	public void setDate(java.lang.String _Date) {
		this._Date = _Date;
	}

	/** Getter for property _Action.
	 * @return Value of property _Action.
	 */
	public java.lang.String getAction() {
		return _Action;
	}

	/** Setter for property _Action.
	 * @param _Action New value of property _Action.
	 */
	public void setAction(java.lang.String _Action) {
		this._Action = _Action;
	}

	/**
	 * Returns the raw text from PINNED, not a boolean.
	 */
	public String isPinned(){
		return _Pinned;
	}

	public void setPinned(String _Pinned){
		this._Pinned = _Pinned;
	}
}
