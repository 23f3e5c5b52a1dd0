/*
 * Collects requests and serialises them as one XML document, with one SSWIRequest element per
 * request holding its action and URL-encoded values. The whole string is then URL-encoded again
 * and passed through StringEncryptionFactory.encryptString.
 */
package Com.CW.Data;

import Com.CW.StringEncryptionFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SSWIRequestEnvolope {
	
	ArrayList _Requests = new ArrayList();
	
	public SSWIRequestEnvolope(){
		
	}
	
	public void addRequest(SSWIRequest Request){
		_Requests.add(Request);
	}
	
	public static SSWIRequestEnvolope createEnvolope(SSWIRequest request){
		SSWIRequestEnvolope env = new SSWIRequestEnvolope();
		env.addRequest(request);
		return env;
	}
	
	public String toString(){
		String xmlRequest = "";
		
		xmlRequest += "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"; 
		
		for(int x=0; x < _Requests.size(); x++){
			xmlRequest += "<SSWIRequest>";
			xmlRequest += "<Action>" + ((SSWIRequest)_Requests.get(x)).getAction() + "</Action>";
			ArrayList values = ((SSWIRequest)_Requests.get(x)).getValues();
			for(int y=0; y < values.size(); y++){
				try{
					// Only values are encoded here; the action is inserted as is. UTF-8 is always
					// supported by the JVM, so the empty catch does not drop values in practice.
					xmlRequest +=  "<Value>" + URLEncoder.encode((String)values.get(y), "UTF-8") + "</Value>";
				}catch(UnsupportedEncodingException uee){
					
				}
			}
			xmlRequest += "</SSWIRequest>";
		}
		
		try{
			xmlRequest = URLEncoder.encode(xmlRequest, "UTF-8");
		}catch(UnsupportedEncodingException uee){
			uee.printStackTrace();
		}
		return StringEncryptionFactory.encryptString(xmlRequest);
		
	}
}
