/*
 * Stand-in for the repository server, which can't be had here: a small in-memory server on the
 * JDK's com.sun.net.httpserver that speaks the client's protocol (an URL-encoded SSWIRequest posted
 * to /, answered with an SSWIResponse). It keeps per repository a tree of projects under $/, and
 * per file its versions, labels, pin, Text/Binary type and check-out; per user and project a
 * working folder. Nothing is written to disk.
 *
 * Start: java -cp sswi.jar reposerver.RepositoryServer <port> <repository,...> <user:password,...>
 * (port 0 picks a free one).
 */
package reposerver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class RepositoryServer {

	static class Refused extends Exception {
		Refused(String message) {
			super(message);
		}
	}

	static class Version {
		byte[] content;
		String user;
		long date;
		long modified;
		String comment;
		String action;
		long seq;
	}

	static class Label {
		int version;
		String text;
		String user;
		long date;
		long seq;
	}

	static class Item {
		String name;
		Project parent;

		String path() {
			return parent == null ? "$" : parent.path() + "/" + name;
		}
	}

	static class FileEntry extends Item {
		List<Version> versions = new ArrayList<Version>();
		List<Label> labels = new ArrayList<Label>();
		int pinned = 0;
		boolean binary = false;
		String checkOutUser = "";
		String checkOutFolder = "";
		String checkOutComment = "";
	}

	static class Project extends Item {
		String comment = "";
		TreeMap<String, Project> projects = new TreeMap<String, Project>();
		TreeMap<String, FileEntry> files = new TreeMap<String, FileEntry>();
		Map<String, String> workingFolders = new HashMap<String, String>();
		List<Item> deleted = new ArrayList<Item>();
	}

	private final HttpServer _server;
	private final Map<String, Project> _repositories = new TreeMap<String, Project>();
	private final Map<String, String> _users = new HashMap<String, String>();
	private final String _fileExclusions = "vssver.scc";
	private final String _folderExclusions = "";
	private long _seq = 0;

	public RepositoryServer(int port, String[] repositories, String[] users) throws IOException {
		for (String name : repositories) {
			_repositories.put(name, new Project());
		}
		for (String pair : users) {
			int x = pair.indexOf(':');
			_users.put(pair.substring(0, x), pair.substring(x + 1));
		}
		_server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		_server.createContext("/", this::handle);
	}

	public void start() {
		_server.start();
	}

	public void stop() {
		_server.stop(0);
	}

	public int getPort() {
		return _server.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		RepositoryServer server = new RepositoryServer(Integer.parseInt(args[0]), args[1].split(","), args[2].split(","));
		server.start();
		System.out.println("Repository server on http://localhost:" + server.getPort() + "/");
	}

	private void handle(HttpExchange exchange) throws IOException {
		String action = "";
		List<String> answer = new ArrayList<String>();
		String error = null;
		try {
			String body = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8");
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body.getBytes("UTF-8")));
			action = doc.getElementsByTagName("Action").item(0).getTextContent();
			NodeList nodes = doc.getElementsByTagName("Value");
			List<String> values = new ArrayList<String>();
			for (int i = 0; i < nodes.getLength(); i++) {
				values.add(URLDecoder.decode(nodes.item(i).getTextContent(), "UTF-8"));
			}
			synchronized (this) {
				answer(action, values, answer);
			}
		} catch (Refused r) {
			error = r.getMessage();
		} catch (Exception e) {
			error = "Bad request: " + e;
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><SSWIResponse>");
		xml.append("<ACTION>").append(escape(action)).append("</ACTION>");
		for (String value : answer) {
			xml.append("<VALUE>").append(escape(value)).append("</VALUE>");
		}
		xml.append("<ISERROR>").append(error != null).append("</ISERROR>");
		xml.append("<ERRORMSG>").append(escape(error == null ? "" : error)).append("</ERRORMSG></SSWIResponse>");
		byte[] bytes = xml.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream os = exchange.getResponseBody();
		os.write(bytes);
		os.close();
	}

	private void answer(String action, List<String> v, List<String> out) throws Refused {
		if (action.equals("GETREPOSITORYLIST")) {
			out.addAll(_repositories.keySet());
			return;
		}
		if (action.equals("GETEXCLUSIONLISTS")) {
			out.add(_fileExclusions);
			out.add(_folderExclusions);
			return;
		}
		boolean loggedIn = v.size() >= 3 && _repositories.containsKey(v.get(0)) && v.get(2).equals(_users.get(v.get(1)));
		if (action.equals("LOGIN")) {
			out.add(loggedIn ? "OK" : "FAILED");
			if (!loggedIn) {
				out.add("Invalid user name, password or database");
			}
			return;
		}
		if (!loggedIn) {
			throw new Refused("Login failed: invalid user name, password or database");
		}
		Project root = _repositories.get(v.get(0));
		String user = v.get(1);
		if (action.equals("CHANGEPASSWORD")) {
			_users.put(user, v.get(3));
		} else if (action.equals("GETPROJECTS") && v.get(3).equals("")) {
			out.add(fragment("NAME", "$/", "PATH", "$", "WORKINGFOLDER", workingFolder(root, user)));
		} else if (action.equals("GETPROJECTS")) {
			for (Project p : project(root, v.get(3)).projects.values()) {
				out.add(fragment("NAME", p.name, "PATH", p.path(), "WORKINGFOLDER", workingFolder(p, user)));
			}
		} else if (action.equals("GETFILES")) {
			for (FileEntry f : project(root, v.get(3)).files.values()) {
				out.add(fragment("NAME", f.name, "PATH", f.path(), "USER", f.checkOutUser, "FOLDER", f.checkOutFolder,
						"VERSION", Integer.toString(f.versions.size()), "SHARED", "0", "WF", workingFolder(f.parent, user),
						"PINNED", f.pinned > 0 ? Integer.toString(f.pinned) : ""));
			}
		} else if (action.equals("CREATEPROJECT")) {
			Project parent = project(root, v.get(3));
			Project p = new Project();
			p.comment = v.get(5);
			add(parent, p, v.get(4));
			parent.projects.put(p.name, p);
		} else if (action.equals("ADDFILE")) {
			Project parent = project(root, v.get(3));
			FileEntry f = new FileEntry();
			add(parent, f, v.get(4));
			addVersion(f, user, v.get(5), v.get(6), "", "Created");
			parent.files.put(f.name, f);
		} else if (action.equals("DELETE")) {
			Item item = item(root, v.get(3));
			remove(item);
			if (!Boolean.parseBoolean(v.get(4))) {
				item.parent.deleted.add(item);
			}
		} else if (action.equals("RENAME")) {
			Item item = item(root, v.get(3));
			Project parent = item.parent;
			remove(item);
			try {
				add(parent, item, v.get(4));
			} finally {
				put(item);
			}
		} else if (action.equals("SETWORKINGFOLDER")) {
			project(root, v.get(3)).workingFolders.put(user, v.get(4));
		} else if (action.equals("LABEL")) {
			Item item = item(root, v.get(3));
			List<FileEntry> files = new ArrayList<FileEntry>();
			if (item instanceof FileEntry) {
				files.add((FileEntry) item);
			} else {
				files.addAll(((Project) item).files.values());
			}
			for (FileEntry f : files) {
				Label label = new Label();
				label.version = f.versions.size();
				label.text = v.get(4);
				label.user = user;
				label.date = System.currentTimeMillis();
				label.seq = ++_seq;
				f.labels.add(label);
			}
		} else if (action.equals("GETFILE")) {
			FileEntry f = file(root, v.get(3));
			fileData(f, version(f, v.get(4), v.get(5)), out);
		} else if (action.equals("CHECKOUT")) {
			FileEntry f = file(root, v.get(3));
			if (!f.checkOutUser.equals("")) {
				throw new Refused(f.path() + " is checked out by " + f.checkOutUser);
			}
			if (f.pinned > 0) {
				throw new Refused(f.path() + " is pinned at version " + f.pinned + " and can't be checked out");
			}
			f.checkOutUser = user;
			f.checkOutFolder = v.get(4);
			f.checkOutComment = v.size() > 5 ? v.get(5) : "";
			fileData(f, f.versions.size(), out);
		} else if (action.equals("CHECKIN") || action.equals("UNDOCHECKOUT")) {
			FileEntry f = file(root, v.get(3));
			if (!f.checkOutUser.equals(user)) {
				throw new Refused(f.path() + " is not checked out by " + user);
			}
			if (action.equals("CHECKIN")) {
				addVersion(f, user, v.get(4), v.get(5), v.get(6), "Checked in");
			} else {
				fileData(f, f.versions.size(), out);
			}
			f.checkOutUser = "";
			f.checkOutFolder = "";
			f.checkOutComment = "";
		} else if (action.equals("GETFILEHISTORY")) {
			history(file(root, v.get(3)), out);
		} else if (action.equals("PINFILE")) {
			FileEntry f = file(root, v.get(3));
			f.pinned = version(f, v.get(4), "");
		} else if (action.equals("UNPINFILE")) {
			file(root, v.get(3)).pinned = 0;
		} else if (action.equals("GETFILEPROPERTIES")) {
			FileEntry f = file(root, v.get(3));
			Version last = f.versions.get(f.versions.size() - 1);
			out.add(f.name);
			out.add(f.binary ? "Binary" : "Text");
			out.add(Integer.toString(f.versions.size()));
			out.add(date(last.date));
			out.add(f.checkOutComment);
			if (!f.checkOutUser.equals("")) {
				out.add(f.checkOutUser);
				out.add(f.checkOutFolder);
			}
		} else if (action.equals("SETFILETYPE")) {
			file(root, v.get(3)).binary = Boolean.parseBoolean(v.get(4));
		} else {
			throw new Refused("Unknown action " + action);
		}
	}

	/** A subproject without a working folder of its own takes its parent's plus its name. */
	private String workingFolder(Project p, String user) {
		String folder = p.workingFolders.get(user);
		if (folder != null) {
			return folder;
		}
		if (p.parent == null) {
			return "";
		}
		String parentFolder = workingFolder(p.parent, user);
		return parentFolder.equals("") ? "" : parentFolder + File.separator + p.name;
	}

	private Item item(Project root, String path) throws Refused {
		Item item = root;
		String rest = path.startsWith("$") ? path.substring(1) : path;
		for (String name : rest.split("/")) {
			if (name.equals("")) {
				continue;
			}
			Item next = null;
			if (item instanceof Project) {
				Project p = (Project) item;
				next = p.projects.containsKey(name) ? p.projects.get(name) : p.files.get(name);
			}
			if (next == null) {
				throw new Refused(path + " does not exist");
			}
			item = next;
		}
		return item;
	}

	private Project project(Project root, String path) throws Refused {
		Item item = item(root, path);
		if (!(item instanceof Project)) {
			throw new Refused(path + " is not a project");
		}
		return (Project) item;
	}

	private FileEntry file(Project root, String path) throws Refused {
		Item item = item(root, path);
		if (!(item instanceof FileEntry)) {
			throw new Refused(path + " is not a file");
		}
		return (FileEntry) item;
	}

	/** Names are unique within a project. */
	private void add(Project parent, Item item, String name) throws Refused {
		if (name.equals("") || name.contains("/")) {
			throw new Refused("'" + name + "' is not a valid name");
		}
		if (parent.projects.containsKey(name) || parent.files.containsKey(name)) {
			throw new Refused("An item named " + name + " already exists in " + parent.path());
		}
		item.name = name;
		item.parent = parent;
	}

	private void put(Item item) {
		if (item instanceof Project) {
			item.parent.projects.put(item.name, (Project) item);
		} else {
			item.parent.files.put(item.name, (FileEntry) item);
		}
	}

	private void remove(Item item) throws Refused {
		if (item.parent == null) {
			throw new Refused("The root project can't be changed");
		}
		item.parent.projects.remove(item.name);
		item.parent.files.remove(item.name);
	}

	private void addVersion(FileEntry f, String user, String content, String modified, String comment, String action) {
		Version version = new Version();
		version.content = Base64.getDecoder().decode(content);
		version.user = user;
		version.date = System.currentTimeMillis();
		version.modified = Long.parseLong(modified);
		version.comment = comment;
		version.action = action;
		version.seq = ++_seq;
		f.versions.add(version);
	}

	/** The version a label marks, the given number, or else the pinned or latest one. */
	private int version(FileEntry f, String number, String label) throws Refused {
		int n = f.pinned > 0 ? f.pinned : f.versions.size();
		if (!label.equals("")) {
			n = -1;
			for (Label l : f.labels) {
				if (l.text.equals(label)) {
					n = l.version;
				}
			}
		} else if (!number.equals("")) {
			try {
				n = Integer.parseInt(number);
			} catch (NumberFormatException nfe) {
				n = -1;
			}
		}
		if (n < 1 || n > f.versions.size()) {
			throw new Refused(f.path() + " has no version " + (label.equals("") ? number : "labeled " + label));
		}
		return n;
	}

	private void fileData(FileEntry f, int n, List<String> out) {
		Version version = f.versions.get(n - 1);
		out.add(f.name);
		out.add(Base64.getEncoder().encodeToString(version.content));
		out.add(Integer.toString(n));
		out.add(Long.toString(version.modified));
		out.add(Long.toString(version.date));
	}

	/** Versions and labels, newest first. */
	private void history(FileEntry f, List<String> out) {
		TreeMap<Long, String> entries = new TreeMap<Long, String>();
		for (int i = 0; i < f.versions.size(); i++) {
			Version version = f.versions.get(i);
			entries.put(-version.seq, fragment("VERSION", Integer.toString(i + 1), "LABEL", "", "USER", version.user,
					"DATE", date(version.date), "ACTION", version.action, "PINNED", f.pinned == i + 1 ? "true" : ""));
		}
		for (Label label : f.labels) {
			entries.put(-label.seq, fragment("VERSION", Integer.toString(label.version), "LABEL", label.text, "USER", label.user,
					"DATE", date(label.date), "ACTION", "Labeled", "PINNED", ""));
		}
		out.addAll(entries.values());
	}

	private static String date(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	/** Element name and text pairs, each text URL-encoded, then the whole fragment again. */
	private static String fragment(String... pairs) {
		StringBuilder xml = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			xml.append('<').append(pairs[i]).append('>').append(encode(pairs[i + 1])).append("</").append(pairs[i]).append('>');
		}
		return encode(xml.toString());
	}

	private static String encode(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8);
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
