/*
 * Base class for the UI tests. Before each test it starts a RepositoryServer on a free port, with
 * repositories Main and Test and users admin and bob, points SSWIOptions at it and builds a new
 * SSWIContent. After each test it disposes that window and stops the server. The helpers act on
 * `content` as a user would: selecting projects and grid rows, writing local files under the JUnit
 * temp folder, and searching Swing containers for components.
 */
package Com.CW;

import Com.CW.Data.SSWIOptions;
import Com.CW.Data.VSSFolder;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import reposerver.RepositoryServer;

/** A fresh in-process server per test, and the main window logged in to it as admin. */
public abstract class RepositoryTestBase {

	static {
		// user.home is moved to a new temp folder before any test runs, so anything kept under the
		// home, such as .sswi_cfg, stays out of the real one.
		try {
			File home = Files.createTempDirectory("sswi-home").toFile();
			home.deleteOnExit();
			// deleteOnExit deletes in reverse order of registration, so this file goes first and
			// the then-empty folder after it.
			new File(home, ".sswi_cfg").deleteOnExit();
			System.setProperty("user.home", home.toString());
		} catch (IOException ioe) {
			throw new IllegalStateException(ioe);
		}
	}

	protected RepositoryServer server;
	protected SSWIContent content;

	@TempDir
	protected Path temp;

	@BeforeEach
	void startServer() throws IOException {
		// Port 0 lets the system pick a free port, read back through getPort for the URL.
		server = new RepositoryServer(0, new String[] { "Main", "Test" }, new String[] { "admin:admin", "bob:bob" });
		server.start();
		SSWIOptions.getInstance().setProperty("SERVER.URL", "http://localhost:" + server.getPort() + "/");
		HttpConnectionFactory.proxyConfigMode = 0;
		content = new SSWIContent();
	}

	@AfterEach
	void stopServer() {
		// The window is disposed before the server stops.
		content.dispose();
		server.stop();
	}

	protected String activity() {
		// DefaultListModel.toString lists every entry in one string, so contains searches the
		// whole activity log.
		return ((DefaultListModel) content._activityList.getModel()).toString();
	}

	protected File write(String name, String text) throws IOException {
		File file = temp.resolve(name).toFile();
		// Parent folders are created first, so names such as "src/deeper/d.txt" work on an empty
		// temp folder.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	protected static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** Selects a project in the tree as a click does, expanding the way to it. */
	protected void selectProject(String path) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) content._ExplorerTree.getModel().getRoot();
		// The leading $ is dropped and empty parts skipped: "$/Proj/Sub" gives "", "Proj", "Sub".
		// "$" alone selects the root.
		for (String name : path.substring(1).split("/")) {
			if (name.isEmpty()) {
				continue;
			}
			content._ExplorerTree.expandPath(new TreePath(node.getPath()));
			DefaultMutableTreeNode next = null;
			for (int i = 0; i < node.getChildCount(); i++) {
				DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
				// Matches VSSFolder nodes by their text; if no child matches, `next` stays null,
				// so the path must exist.
				if (child.getUserObject() instanceof VSSFolder && ((VSSFolder) child.getUserObject()).getText().equals(name)) {
					next = child;
				}
			}
			node = next;
		}
		content._ExplorerTree.setSelectionPath(new TreePath(node.getPath()));
		content.selectFolder((VSSFolder) node.getUserObject());
	}

	/** Selects grid rows by file name and clicks the grid, which makes them the target. */
	protected void selectFiles(String... names) {
		// Cleared first so that only the named rows end up selected.
		content._grid.clearSelection();
		List<String> wanted = Arrays.asList(names);
		for (int row = 0; row < content._grid.getRowCount(); row++) {
			if (wanted.contains(content._grid.getValueAt(row, 1))) {
				content._grid.addRowSelectionInterval(row, row);
			}
		}
		// A single left-button press at 0,0 on the grid, with the rows already selected.
		content.gridMousePressed(new MouseEvent(content._grid, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
	}

	/** The grid's column of the given file's row: 2 user, 3 version, 4 check-out folder. */
	protected Object gridValue(String name, int column) {
		for (int row = 0; row < content._grid.getRowCount(); row++) {
			if (name.equals(content._grid.getValueAt(row, 1))) {
				return content._grid.getValueAt(row, column);
			}
		}
		// Null when no row has that name.
		return null;
	}

	protected List<String> gridNames() {
		List<String> names = new ArrayList<String>();
		for (int row = 0; row < content._grid.getRowCount(); row++) {
			names.add(content._grid.getValueAt(row, 1).toString());
		}
		return names;
	}

	/** Logs in as admin and fills $/Proj with the given files (name, text, name, text ...). */
	protected void projectWithFiles(String... namesAndTexts) throws IOException {
		content.login("Main", "admin", "admin");
		content.createProject("Proj", "");
		selectProject("$/Proj");
		List<String> paths = new ArrayList<String>();
		// Arguments come in name and text pairs, each written under temp/src; the full local paths
		// go to addFiles.
		for (int i = 0; i < namesAndTexts.length; i += 2) {
			paths.add(write("src/" + namesAndTexts[i], namesAndTexts[i + 1]).toString());
		}
		content.addFiles(paths);
	}

	@SuppressWarnings("unchecked")
	protected static <T extends Component> T find(Container parent, Class<T> type, String text) {
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c) && (text == null || text.equals(c instanceof JLabel ? ((JLabel) c).getText() : c instanceof AbstractButton ? ((AbstractButton) c).getText() : null))) {
				return (T) c;
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
