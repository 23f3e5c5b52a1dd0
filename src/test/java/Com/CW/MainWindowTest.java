/*
 * Tests the main window as a whole against the test server from RepositoryTestBase: how it is
 * built, login and logout, project browsing, the help and about dialogs, the debug tab, password
 * change and proxy settings. Some tests call HttpConnectionFactory directly to check the server's
 * answers apart from the window: a refused call still comes back as a response marked as an error,
 * while an unreachable server gives null. Dialogs may appear after a click returns, so
 * waitForDialog polls the open windows by title.
 */
package Com.CW;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Com.CW.Data.SSWIOptions;
import Com.CW.Data.SSWIResponse;
import Com.CW.Forms.frmProxySettings;

import java.awt.Window;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

class MainWindowTest extends RepositoryTestBase {

	@Test
	void windowIsBuiltFromTheFactoriesAndWelcomes() {
		// A fresh window has already logged the welcome and connect messages taken from the string
		// factory.
		assertTrue(activity().contains(SSWIStringFactory.English.Messages.ACTIVITY_SERVER_WELCOME));
		assertTrue(activity().contains(SSWIStringFactory.English.Messages.ACTIVITY_SERVER_CONNECT));
		assertEquals(4, content.getJMenuBar().getMenuCount());
		// Before login, check-in is disabled and the share button is hidden.
		assertFalse(content._checkInBtn.isEnabled());
		assertFalse(content._shareButton.isVisible());
	}

	@Test
	void refusedLoginAndRefusedCalls() {
		// A bad password still gets a response, whose values are FAILED and a reason; the
		// repository list is Main and Test.
		SSWIResponse login = HttpConnectionFactory.LoginToRepository("Main", "admin", "wrong");
		assertEquals(Arrays.asList("FAILED", "Invalid user name, password or database"), login.getValues());
		assertTrue(HttpConnectionFactory.getProjects("Main", "admin", "wrong", "$").isError());
		assertTrue(HttpConnectionFactory.getProjects("Nowhere", "admin", "admin", "$").isError());
		assertEquals(Arrays.asList("Main", "Test"), HttpConnectionFactory.getRepositoryList().getValues());
	}

	@Test
	void unreachableServerGivesNull() {
		// With the server stopped, the factory returns null instead of a response, and login
		// reports that in the activity log.
		server.stop();
		assertNull(HttpConnectionFactory.getRepositoryList());
		assertFalse(content.login("Main", "admin", "admin"));
		assertTrue(activity().contains("unable to reach the server"));
	}

	@Test
	void connectShowsProjectsAndLogoutForgetsThem() {
		assertFalse(content.login("Main", "admin", "nope"));
		assertTrue(activity().contains("Login failed"));
		// Projects created directly on the server before login appear in the tree once connected.
		HttpConnectionFactory.createProject("Main", "admin", "admin", "$", "Alpha", "");
		HttpConnectionFactory.createProject("Main", "admin", "admin", "$/Alpha", "Inner", "");
		assertTrue(content.login("Main", "admin", "admin"));
		assertTrue(content._checkInBtn.isEnabled());
		assertTrue(activity().contains("Connected to Main as admin"));
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) content._ExplorerTree.getModel().getRoot();
		assertEquals("$/", root.toString());
		assertEquals("Alpha", root.getChildAt(0).toString());
		// Asks the tree's renderer for the root's label and compares its icon by identity with a
		// fresh icon-factory lookup, so the factory must hand back the same instance each time.
		JLabel shown = (JLabel) content._ExplorerTree.getCellRenderer().getTreeCellRendererComponent(content._ExplorerTree, root, false, false, false, 0, false);
		assertSame(SSWIIconsFactory.getImageIcon(SSWIIconsFactory.Standard.CREATE_FOLDER), shown.getIcon());
		selectProject("$/Alpha/Inner");
		assertEquals("$/Alpha/Inner", content._selectedFolder.getPath());

		// Logout clears the tree model and the current user and disables file menu items.
		content.logoutClicked();
		assertNull(content._ExplorerTree.getModel());
		assertNull(content._currentUser);
		assertFalse(content._mnuFileAddFiles.isEnabled());
	}

	@Test
	void browseAndRefreshShowFilesOfTheProject() throws IOException {
		projectWithFiles("a.txt", "one", "b.txt", "two");
		assertEquals(Arrays.asList("a.txt", "b.txt"), gridNames());
		assertEquals("Contents of $/Proj : 2 item(s)", content._contentsLabel.getText());
		HttpConnectionFactory.createProject("Main", "admin", "admin", "$/Proj", "Sub", "");
		// Server-side changes reach the grid only after Refresh, which drops the deleted a.txt.
		HttpConnectionFactory.deleteItem("Main", "admin", "admin", "$/Proj/a.txt", true);
		content._refreshBtn.doClick();
		assertEquals(Arrays.asList("b.txt"), gridNames());
		selectProject("$/Proj/Sub");
		assertEquals("$/Proj/Sub", content._selectedFolder.getPath());
	}

	/** The visible dialog with that title, once it has come up. */
	private static JDialog waitForDialog(String title) throws InterruptedException {
		// Polls up to 100 rounds of 50 ms, about five seconds, matching a visible JDialog by exact
		// title.
		for (int i = 0; i < 100; i++) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isVisible() && title.equals(((JDialog) window).getTitle())) {
					return (JDialog) window;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog " + title);
	}

	@Test
	void helpShowsEachTopicsPageAndAboutNamesTheProgram() throws Exception {
		content._helpBtn.doClick();
		JDialog help = waitForDialog("SSWI Help");
		// The help pane opens on index.html, and each topic page must exist under Help/ relative
		// to OutputFactory's package.
		assertTrue(find(help.getContentPane(), JEditorPane.class, null).getPage().toString().endsWith("Help/index.html"));
		help.dispose();
		for (String topic : new String[] { "CheckIn", "CHECKOUT", "CREATEPROJECT", "DELETE", "RENAME", "SETWORKINGFOLDER", "UNDOCHECKOUT", "FILEHISTORY", "FILEPROPERTIES", "ADDFILES" }) {
			assertNotNull(OutputFactory.class.getResource("Help/" + topic + ".html"), topic);
		}
		// The About click is posted to the event thread with invokeLater, so this thread is free
		// to wait for the dialog.
		SwingUtilities.invokeLater(() -> content._mnuHelpAbout.doClick());
		JDialog about = waitForDialog("About SSWI");
		assertNotNull(find(about.getContentPane(), JLabel.class, "Source Safe Web Interface (SSWI)"));
		about.dispose();
	}

	@Test
	void debugWindowTabComesAndGoes() {
		// Turning the debug window on adds a second tab to the activity pane; turning it off
		// removes it.
		content.toggleDebugWindow(true);
		assertEquals(2, content._activeityTabPane.getTabCount());
		content.toggleDebugWindow(false);
		assertEquals(1, content._activeityTabPane.getTabCount());
	}

	@Test
	void changedPasswordIsNeededForTheNextConnect() {
		content.login("Main", "admin", "admin");
		// changePassword needs the right old password, and after a change the old password no
		// longer logs in.
		assertFalse(content.changePassword("bad", "new"));
		assertTrue(content.changePassword("admin", "new"));
		content.logoutClicked();
		assertFalse(content.login("Main", "admin", "admin"));
		assertTrue(content.login("Main", "admin", "new"));
	}

	@Test
	void proxySettingIsSavedAndUsedByTheNextRequest() {
		frmProxySettings dlg = new frmProxySettings(content, false);
		dlg.DataBind();
		// Choosing the HTTP proxy at localhost port 1 is saved as PROXY.MODE 2, and the next
		// repository list call then returns null, as when the server can't be reached.
		find(dlg.getContentPane(), JRadioButton.class, "User HTTP Proxy").doClick();
		((JTextField) find(dlg.getContentPane(), JLabel.class, "Proxy Host:").getLabelFor()).setText("localhost");
		((JTextField) find(dlg.getContentPane(), JLabel.class, "Proxy Port:").getLabelFor()).setText("1");
		find(dlg.getContentPane(), JButton.class, "OK").doClick();
		assertEquals("2", SSWIOptions.getInstance().getProperty("PROXY.MODE"));
		assertNull(HttpConnectionFactory.getRepositoryList());

		dlg.DataBind();
		// No Proxy saves mode 0, and requests reach the server again, listing two repositories.
		find(dlg.getContentPane(), JRadioButton.class, "No Proxy").doClick();
		find(dlg.getContentPane(), JButton.class, "OK").doClick();
		assertEquals("0", SSWIOptions.getInstance().getProperty("PROXY.MODE"));
		assertEquals(2, HttpConnectionFactory.getRepositoryList().getValues().size());
		dlg.dispose();
	}
}
