/*
 * Holds an HTML prefix and suffix that wrap an error message in a one-row table with an
 * exclamation image and bold red text, plus activity window messages.
 */
package Com.CW;

public class SSWIStringFactory {

	public static String ErrorMsgPrefix = "<HTML><TABLE><TR><TD><IMG src="
			+ ClassLoader.getSystemResource("Com/CW/Images/exclamation.png")
			+ " ></TD><TD><FONT Color=RED><B>";
	public static String ErrorMsgSuffix = "</B></FONT></TD></TR></TABLE></HTML>";

	public static class English {

		public static class Messages {
			public static final String ACTIVITY_SERVER_WELCOME = "Welcome to Source Safe Web Interface ";
			public static final String ACTIVITY_SERVER_CONNECT = "Initializing Server Connectivity";

		}

	}

}
