/*
 * Holds one source-control folder: its name, path, working folder and a list of file entries that
 * callers fill with setFiles. The XML constructor follows the same decode, wrap, parse and per-tag
 * decode steps as VSSFile, reading NAME, PATH and WORKINGFOLDER.
 */
package Com.CW.Data;

import Com.CW.OutputFactory;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class VSSFolder {
	
	/**
	 * Starts empty; setFiles replaces the reference with the caller's list rather than copying it.
	 */
	private ArrayList _files = new ArrayList();
	
	private String _Text = "";
	private String _Path = "";
	
	/**
	 * Set only through setGotFiles; nothing else in this class reads or changes it.
	 */
	private boolean _gotFiles = false;
	private String _WorkingFolder = "";
	/**
	 * Builds a folder from a known name and path, leaving the working folder empty.
	 */
	public VSSFolder(String txt, String path){
		_Text = txt;
		_Path = path;
	}
	
	public VSSFolder(String xml){
		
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
    		// On a parse failure the three string fields stay empty.
    		return;
    	}
    	
        Document document = parser.getDocument();
        
	try{
		// A missing tag throws inside this block, and the catch prints it; fields after it keep
		// their empty defaults.
		_Text = java.net.URLDecoder.decode(SSWIResponse.getTextContent(document.getElementsByTagName("NAME").item(0)),"UTF-8");
	        _Path = java.net.URLDecoder.decode(SSWIResponse.getTextContent(document.getElementsByTagName("PATH").item(0)),"UTF-8");
	        setWorkingFolder(java.net.URLDecoder.decode(SSWIResponse.getTextContent(document.getElementsByTagName("WORKINGFOLDER").item(0)),"UTF-8"));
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

	public ArrayList getFiles(){
		return _files;
	}
	
	public void setFiles(ArrayList files){
		_files = files;
	}
	
	public boolean gotFiles(){
		return _gotFiles;
	}
		
	public void setGotFiles(boolean gotFiles){
		_gotFiles = gotFiles;
	}

	public String getWorkingFolder(){
		return _WorkingFolder;
	}
	
	public void setWorkingFolder(String wf){
		_WorkingFolder = wf;
	}
	
}
