/*
 * Sends every repository command through one private send method. send builds a request from an
 * action name and positional string values, wraps it in an XML envelope, and POSTs it as UTF-8 to
 * the configured server URL while a progress window is shown. The proxy mode, host and port are
 * static fields, filled once from the options when the class loads. The public methods differ only
 * in the action name and in the order of the values they pass. A failed call gives null, and
 * callers must test for it before reading values.
 */
package Com.CW;

import Com.CW.Data.SSWIOptions;
import Com.CW.Data.SSWIRequest;
import Com.CW.Data.SSWIRequestEnvolope;
import Com.CW.Data.SSWIResponse;
import Com.CW.Forms.frmServerProgress;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * Every call to the repository server: the request envelope is posted to SERVER.URL through the
 * proxy that proxyConfigMode selects (0 none, 1 system, 2 customProxyHost:customProxyPort). A call
 * returns the parsed response, or null when the server can't be reached.
 */
public class HttpConnectionFactory {

	/**
	 * Mode 1 uses the JVM's default proxy handling through openConnection with no argument. send
	 * treats every value other than 0 and 2 the same way.
	 */
	public static int proxyConfigMode = 1;
	/**
	 * The host and port are read only when proxyConfigMode is 2.
	 */
	public static String customProxyHost = "";
	public static int customProxyPort = 0;

	static {
		SSWIOptions options = SSWIOptions.getInstance();
		// One try covers all three settings. If PROXY.MODE is "2" and PROXY.PORT is "80a", the
		// mode and the host are kept and the port stays 0. If PROXY.MODE itself is not a number,
		// PROXY.HOST and PROXY.PORT are never read.
		try {
			if (options.getProperty("PROXY.MODE") != null) {
				proxyConfigMode = Integer.parseInt(options.getProperty("PROXY.MODE"));
			}
			if (options.getProperty("PROXY.HOST") != null) {
				customProxyHost = options.getProperty("PROXY.HOST");
			}
			if (options.getProperty("PROXY.PORT") != null) {
				customProxyPort = Integer.parseInt(options.getProperty("PROXY.PORT"));
			}
		} catch (NumberFormatException nfe) {
			OutputFactory.addDebugMsg("Ignored a bad proxy setting : " + nfe.toString());
		}
	}

	public static String getServerURL() {
		String url = SSWIOptions.getInstance().getProperty("SERVER.URL");
		// An unset or empty SERVER.URL falls back to the local address, so this method never
		// returns null or an empty string.
		return (url == null || url.equals("")) ? "http://localhost:8080/" : url;
	}

	/**
	 * The values are added in the order given, so each wrapper's argument order is the order of
	 * the values in the request.
	 */
	private static SSWIResponse send(String action, String... values) {
		SSWIRequest request = new SSWIRequest();
		request.setAction(action);
		for (int i = 0; i < values.length; i++) {
			request.addValue(values[i]);
		}
		// The progress window appears before the connection opens. The finally block disposes it
		// after a success, a caught failure, or any other exception.
		frmServerProgress progress = new frmServerProgress();
		progress.setLocationRelativeTo(null);
		progress.setVisible(true);
		try {
			URL url = new URL(getServerURL());
			HttpURLConnection con;
			// Mode 0 bypasses every proxy, mode 2 goes through an HTTP proxy at the custom host
			// and port, and any other value leaves the choice to the JVM.
			if (proxyConfigMode == 0) {
				con = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
			} else if (proxyConfigMode == 2) {
				// A port outside 0 to 65535 makes InetSocketAddress throw
				// IllegalArgumentException. The catch below turns that into null, just like a
				// network failure.
				con = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(customProxyHost, customProxyPort)));
			} else {
				con = (HttpURLConnection) url.openConnection();
			}
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			OutputStream os = con.getOutputStream();
			// The whole envelope is written and the stream is closed before the reply is
			// requested. getInputStream then waits for the answer and throws IOException on an
			// HTTP error status such as 500.
			os.write(SSWIRequestEnvolope.createEnvolope(request).toString().getBytes("UTF-8"));
			os.close();
			InputStream is = con.getInputStream();
			// The whole reply is read and decoded as UTF-8 before it is parsed.
			String answer = new String(is.readAllBytes(), "UTF-8");
			is.close();
			return SSWIResponse.parse(answer);
		} catch (IOException | IllegalArgumentException ex) {
			OutputFactory.addDebugMsg("Unable to reach the server at " + getServerURL() + " : " + ex.toString());
			return null;
		} finally {
			progress.dispose();
		}
	}

	public static SSWIResponse getRepositoryList() {
		return send("GETREPOSITORYLIST");
	}

	public static SSWIResponse LoginToRepository(String repository, String user, String password) {
		// The values go in the order repository, user, password, and that order is the same for
		// the wrappers below.
		return send("LOGIN", repository, user, password);
	}

	public static SSWIResponse getExclusionLists() {
		return send("GETEXCLUSIONLISTS");
	}

	public static SSWIResponse changePassword(String repository, String user, String password, String newPassword) {
		return send("CHANGEPASSWORD", repository, user, password, newPassword);
	}

	public static SSWIResponse getProjects(String repository, String user, String password, String project) {
		return send("GETPROJECTS", repository, user, password, project);
	}

	public static SSWIResponse getFiles(String repository, String user, String password, String project) {
		return send("GETFILES", repository, user, password, project);
	}

	public static SSWIResponse createProject(String repository, String user, String password, String parent, String name, String comment) {
		return send("CREATEPROJECT", repository, user, password, parent, name, comment);
	}

	/** content is Base64; modified is the local file's time in milliseconds. */
	public static SSWIResponse addFile(String repository, String user, String password, String project, String name, String content, long modified) {
		// modified travels as a decimal string, so 1500 becomes "1500".
		return send("ADDFILE", repository, user, password, project, name, content, Long.toString(modified));
	}

	public static SSWIResponse deleteItem(String repository, String user, String password, String item, boolean destroy) {
		// destroy is sent as "true" or "false".
		return send("DELETE", repository, user, password, item, Boolean.toString(destroy));
	}

	public static SSWIResponse renameItem(String repository, String user, String password, String item, String newName) {
		return send("RENAME", repository, user, password, item, newName);
	}

	public static SSWIResponse setWorkingFolder(String repository, String user, String password, String project, String folder) {
		// The project path comes before the local folder path.
		return send("SETWORKINGFOLDER", repository, user, password, project, folder);
	}

	/** Labels a file, or every file of a project, at its current version. */
	public static SSWIResponse labelItem(String repository, String user, String password, String item, String label) {
		return send("LABEL", repository, user, password, item, label);
	}

	/**
	 * Values: name, Base64 content, version, modified time and check-in time in milliseconds. An
	 * empty version and label give the latest version, or the pinned one.
	 */
	public static SSWIResponse getFile(String repository, String user, String password, String file, String version, String label) {
		return send("GETFILE", repository, user, password, file, version, label);
	}

	/** Answers like getFile with the latest version. */
	public static SSWIResponse checkOutFile(String repository, String user, String password, String file, String folder) {
		// The local folder is sent along with the file.
		return send("CHECKOUT", repository, user, password, file, folder);
	}

	public static SSWIResponse checkInFile(String repository, String user, String password, String file, String content, long modified, String comment) {
		// content is Base64 like addFile's, and modified is sent as a decimal string of
		// milliseconds.
		return send("CHECKIN", repository, user, password, file, content, Long.toString(modified), comment);
	}

	/** Answers like getFile with the latest version. */
	public static SSWIResponse undoCheckOut(String repository, String user, String password, String file) {
		return send("UNDOCHECKOUT", repository, user, password, file);
	}

	public static SSWIResponse getFileHistory(String repository, String user, String password, String file) {
		return send("GETFILEHISTORY", repository, user, password, file);
	}

	public static SSWIResponse pinFile(String repository, String user, String password, String file, String version) {
		// version is passed as a string, so version 4 goes as "4".
		return send("PINFILE", repository, user, password, file, version);
	}

	public static SSWIResponse unPinFile(String repository, String user, String password, String file) {
		return send("UNPINFILE", repository, user, password, file);
	}

	public static SSWIResponse getFilePropertiesData(String repository, String user, String password, String file) {
		return send("GETFILEPROPERTIES", repository, user, password, file);
	}

	public static SSWIResponse setFileType(String repository, String user, String password, String file, boolean binary) {
		// binary is sent as "true" or "false".
		return send("SETFILETYPE", repository, user, password, file, Boolean.toString(binary));
	}
}
