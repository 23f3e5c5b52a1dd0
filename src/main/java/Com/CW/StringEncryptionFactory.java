/*
 * Both methods return their argument unchanged, so a round trip returns the input.
 */
package Com.CW;

public class StringEncryptionFactory {

	public static String encryptString(String PlainTextString) {
		return PlainTextString;
	}

	public static String decryptString(String EncodedString) {
		return EncodedString;
	}

}
