/*
 * Turns an XML reply into a response object. parse runs a Xerces DOM parser with external entities
 * and DTD loading switched off, then copies the first ACTION, every VALUE in document order, the
 * ISERROR flag and the first ERRORMSG into a new instance. The public getTextContent is also the
 * helper the VSS parsers in this package use to read a tag's text.
 */
package Com.CW.Data;

import Com.CW.OutputFactory;

import java.io.StringReader;
import java.util.ArrayList;

import org.apache.xerces.dom.NodeImpl;
import org.apache.xerces.dom.TextImpl;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class SSWIResponse {
	
	private String _Action        = "";
	private ArrayList _Values     = new ArrayList();
	private boolean _Error        = false;
	private String _ErrorMessage  = "";
	
	
	/**
	 * Returns only the value of the first child, or "" when there is none. The node must be
	 * non-null, and an element whose first child is another element yields null rather than its
	 * text.
	 */
	public static String getTextContent(Node node) throws org.w3c.dom.DOMException {
		
		if(node.getChildNodes().item(0) == null){
			return "";
		}else{
			return node.getChildNodes().item(0).getNodeValue();
		}
    }

    /**
     * Appends the values of the direct children that hasTextContent accepts; the cast requires
     * Xerces DOM nodes.
     */
    private static void getTextContent(Node node, StringBuffer buf) throws org.w3c.dom.DOMException {
        Node firstChild = node.getFirstChild();
        while (firstChild != null) {
            if (hasTextContent(firstChild)) {
                getTextContent_Extra((org.apache.xerces.dom.NodeImpl) firstChild, buf);
            }
            firstChild = firstChild.getNextSibling();
        }
    }

    private static void getTextContent_Extra(Node node, StringBuffer buf) throws org.w3c.dom.DOMException {
        String nodeValue = node.getNodeValue();
        if (nodeValue != null) {
            buf.append(nodeValue);
        }
    }

    /**
     * Rejects comments, processing instructions and text nodes Xerces marks as ignorable
     * whitespace.
     */
    private static final boolean hasTextContent(Node child) {
        return child.getNodeType() != Node.COMMENT_NODE &&
               child.getNodeType() != Node.PROCESSING_INSTRUCTION_NODE &&
               (child.getNodeType() != Node.TEXT_NODE || 
                !((org.apache.xerces.dom.TextImpl) child).isIgnorableWhitespace());
    }
	
	/** Creates a new instance of SSWIResponse and sets the values of the variables using the XML data that was passed in as str.
	 */
	public static SSWIResponse parse(String str)  {
		SSWIResponse ssr = new SSWIResponse();
		
		DOMParser parser = new DOMParser();
    	try{
    		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    	}catch(Exception e){
    		// parsers without these features keep their defaults
    	}
    	// Trimmed because leading whitespace before the XML declaration is a parse error.
    	StringReader sr = new StringReader(str.trim());
    	InputSource is = new InputSource(sr);
    	try{	
    		parser.parse(is);
    	}catch(Exception e){
    		// On a parse failure both the exception and the raw input go to the debug log and
    		// parse returns null, so callers must check for null.
    		OutputFactory.addDebugMsg(e.toString());
    		OutputFactory.addDebugMsg(str);
    		return null;
    	}
    	
        Document document = parser.getDocument();
        // getElementsByTagName(...).item(0) is null when a tag is absent, so ACTION, ISERROR and
        // ERRORMSG must each be present.
        ssr._Action = getTextContent(document.getElementsByTagName("ACTION").item(0));
        for(int x = 0; x < document.getElementsByTagName("VALUE").getLength(); x++){
        	ssr._Values.add(getTextContent(document.getElementsByTagName("VALUE").item(x)));
        }
        
        // Boolean.valueOf is true only for "true" in any letter case; any other text, including
        // "", gives false.
        ssr._Error = Boolean.valueOf(getTextContent(document.getElementsByTagName("ISERROR").item(0))).booleanValue();
        ssr._ErrorMessage = getTextContent(document.getElementsByTagName("ERRORMSG").item(0));
        
		sr.close();
		document = null;
		parser = null;
		sr = null;
		is = null;
		
		return ssr;
	}
	
	
	
	
	/** Getter for property _Action.
	 * @return Value of property _Action.
	 */
	public String getAction() {
		return _Action;
	}
	
		
	/** Getter for property _Values.
	 * @return Value of property _Values.
	 */
	public ArrayList getValues() {
		return _Values;
	}
	
		
	/** Getter for property _Error.
	 * @return Value of property _Error.
	 */
	public boolean isError() {
		return _Error;
	}
	
	/** Getter for property _ErrorMessage.
	 * @return Value of property _ErrorMessage.
	 */
	public java.lang.String getErrorMessage() {
		return _ErrorMessage;
	}
	
}
