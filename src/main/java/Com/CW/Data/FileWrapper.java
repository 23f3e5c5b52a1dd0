/*
 * Wraps a File so list and tree components show a readable name, and formats byte counts as short
 * strings. Size formatting picks a unit from the number of decimal digits in the length and
 * divides by a power of 1024. getRoundedValue then cuts the quotient to at most two decimal places
 * using its string form.
 */
package Com.CW.Data;

import java.io.File;
import java.util.StringTokenizer;

public class FileWrapper {
	
	File _file = null;
	
	public FileWrapper(File file){
		_file = file;
	}
	
	/**
	 * getName() is empty for a filesystem root such as "/", so the full path is shown instead.
	 */
	public String toString(){
		String rtnStr = _file.getName();
		if(rtnStr.length() == 0){
			rtnStr = _file.toString();
		}
		return rtnStr;
	}
	
	public File getFile(){
		return _file;
	}
	
	public static String getFileSizeAsString(File file){
		String fsize = String.valueOf(file.length());
		int numOfChars = fsize.length();
		String units = "bytes";
		double dResult = 0.0;
		if(file.length() > 0){
			// Units are chosen by digit count, not by 1024 thresholds: 10000 bytes has 5 digits,
			// so it becomes 10000/1024 = 9.765625 and prints "9.76 KB".
			if(numOfChars < 5){
				dResult = Math.abs(file.length());
				units = "bytes";
			}else if (numOfChars >=5 && numOfChars <=6){
				dResult = Math.abs((double)file.length() / 1024);
				units = "KB";
			}else if (numOfChars >=7 && numOfChars <=9){
				dResult = Math.abs((double)file.length() / (1024 * 1024));
				units = "MB";
			}else if (numOfChars > 9){
				dResult = Math.abs((double)file.length() / (1024 * 1024 * 1024));
				units = "GB";
			}
		}
		// A zero length keeps dResult at 0.0, giving "0.0 bytes".
		fsize = getRoundedValue(dResult) + " " + units;
		return fsize;
	}
	
	/**
	 * Truncates instead of rounding: the integer part comes from decimalTokenize and the decimals
	 * are at most the first two characters after the '.' in String.valueOf.
	 */
	private static String getRoundedValue(double num){
	    long intPart = decimalTokenize(num, 1);
	    String decPart = String.valueOf(num).substring(String.valueOf(num).indexOf('.') + 1);
	    return String.valueOf(intPart) + "." + decPart.substring(0, Math.min(2, decPart.length()));

	}

	private static long divider(long n){
	    long result=1;
	    
	    for(int i=0; i< n-1; i++){
	        result *=10;
	    }
	    return result;
	}

	/**
	 * Returns the digits before (token 1) or after (token 2) the decimal point as a long, or 0 for
	 * non-positive input or any other token.
	 */
	private static long decimalTokenize(double num, int token){
	    long result = 0;
	    String tmpString = "";
	    
	    if(num > 0){
	        tmpString = String.valueOf(num);
	    }
	    if(tmpString.length() > 0){
		    StringTokenizer st = new StringTokenizer(tmpString, ".");
		    if(token == 1){
		        result = Long.parseLong(st.nextToken());	            
		    }else if(token == 2 ){
		        st.nextToken();
		        result = Long.parseLong(st.nextToken());             
		    }
	    }
	    return result;
	}
}
