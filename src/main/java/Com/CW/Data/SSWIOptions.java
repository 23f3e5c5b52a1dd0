/*
 * Keeps application settings as a string map in one shared instance. The map is filled from a
 * key=value file in the user's home directory the first time getInstance is called. setProperty
 * changes only the in-memory map until save rewrites the whole file from it.
 */
package Com.CW.Data;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SSWIOptions {
	
	private static SSWIOptions options;
	
	private HashMap properties = new HashMap();
	
	private final static int HISTORY_SIZE = 10;
	private static String LEFT = "@left: ";
	private static String RIGHT = "@right: ";
	
	public static SSWIOptions getInstance(){
		if(options == null){
			options = new SSWIOptions();
		}
		return options;
	}
	
	
	private SSWIOptions() {
		
		load();
	}
	
	public void save(){
		File ini = getFile();
		// The file is deleted and rewritten in full, so entries removed from the map disappear
		// from disk, and HashMap order means lines come out in no fixed order.
		ini.delete();
		PrintWriter pw = null;
		try{
			pw = new PrintWriter(new FileWriter(ini));
			
			Set set = properties.entrySet();
			Iterator iter = set.iterator();
			while(iter.hasNext()){
				
				Map.Entry entry = (Map.Entry)iter.next();
				String key = (String)entry.getKey();
				String value = (String)entry.getValue();
				
				pw.println(key + "=" + value);
			}
			
			
		}catch(IOException ioe){
			ioe.printStackTrace();
		}finally{
			if(pw!=null){
				pw.close();
			}
		}
		
	}
	
	private File getFile(){
		// Falls back to the current directory when user.home is unset.
		String home = System.getProperty("user.home", ".");
		File dir = new File(home);
		return new File(dir, ".sswi_cfg");
	}
	
	private void load(){
		File ini = getFile();
		BufferedReader br = null;
		try{
			br = new BufferedReader(new FileReader(ini));
			String str = null;
			while((str = br.readLine()) != null){
				
				// Splits on the first '=', so values may contain '='; lines without one are
				// skipped, and a later duplicate key overwrites an earlier one.
				int x = str.indexOf('=');
				if(x != -1){
					String key = str.substring(0, x);
					String value = str.substring(x+1);
					
					key = key.trim();
					value = value.trim();
					
					properties.put(key, value);
				}
			}
		}catch(IOException ioe){
			// a missing or unreadable config file leaves the options empty
		}finally{
			try{
				if(br!=null){
					br.close();
				}
			}catch(IOException ioee){
				
			}
		}
	}
	
	/**
	 * Moves name to the front of a most-recent list, dropping the last entry when a new name would
	 * push the list past HISTORY_SIZE (10).
	 */
	private void putName(String name, ArrayList list){
		int x = list.indexOf(name);
		if(x != -1){
			list.remove(x);
		}else{
			if(list.size() == HISTORY_SIZE){
				list.remove(HISTORY_SIZE - 1);
			}
		}
		list.add(0, name);
	}
	
	
	/**
	 * Returns null for a key that was never loaded or set.
	 */
	public String getProperty(String key){
		return (String)properties.get(key);
	}
	
	public void setProperty(String key, String value){
		properties.put(key, value);
	}
	
}
