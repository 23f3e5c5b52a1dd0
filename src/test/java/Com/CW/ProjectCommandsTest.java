/*
 * These tests drive the main window `content` through its project commands against the in-process
 * server that RepositoryTestBase starts fresh for each test. The commands covered are create, add
 * files, delete, rename, working folder and label. Most tests log in, call one command on
 * `content`, then check the explorer tree, the grid rows or the activity log. Some also check the
 * server's own answers, fetched through HttpConnectionFactory. The add-files tests handle
 * frmAddFiles' CheckBoxTree and file table as a user would, read the result through
 * getSelectedFiles, and in one test hand it to addFiles.
 */
package Com.CW;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Com.CW.Data.FileWrapper;
import Com.CW.Data.VSSFileHistory;
import Com.CW.Forms.frmAddFiles;

import com.jidesoft.swing.CheckBoxTree;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

class ProjectCommandsTest extends RepositoryTestBase {

	@Test
	void createProjectUnderTheSelectedOneWithUniqueNames() {
		content.login("Main", "admin", "admin");
		content.createProject("Proj", "first project");
		content.createProject("Other", "");
		// Nothing is selected yet, so both projects land under $ and the root shows exactly these
		// two children.
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) content._ExplorerTree.getModel().getRoot();
		assertEquals(2, root.getChildCount());
		selectProject("$/Proj");
		content.createProject("Sub", "");
		selectProject("$/Proj/Sub");
		assertEquals("$/Proj/Sub", content._selectedFolder.getPath());
		// Creating a second Sub under the same project is refused, and the refusal's text reaches
		// the activity log.
		selectProject("$/Proj");
		content.createProject("Sub", "");
		assertTrue(activity().contains("An item named Sub already exists in $/Proj"));
	}

	/** Expands the add-files tree down to the folder and returns its path there. */
	private TreePath treePathOf(CheckBoxTree tree, File folder) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getModel().getRoot();
		// The walk ends when the node's FileWrapper holds a File equal to `folder`, so the folder
		// must be reachable from the root.
		while (!(node.getUserObject() instanceof FileWrapper && ((FileWrapper) node.getUserObject()).getFile().equals(folder))) {
			// Each level is expanded on the way down, so the returned path is open in the tree as
			// a user would leave it.
			tree.expandPath(new TreePath(node.getPath()));
			DefaultMutableTreeNode next = null;
			for (int i = 0; i < node.getChildCount(); i++) {
				Object child = ((DefaultMutableTreeNode) node.getChildAt(i)).getUserObject();
				// A child is followed when it is the folder or an ancestor of it. For /t/src,
				// "/t/src/" starts with both "/t" and "/t/src". The trailing separator lets the
				// folder itself match.
				if (child instanceof FileWrapper && (folder.getPath() + File.separator).startsWith(((FileWrapper) child).getFile().getPath())) {
					next = (DefaultMutableTreeNode) node.getChildAt(i);
				}
			}
			node = next;
		}
		return new TreePath(node.getPath());
	}

	@Test
	void addFilesTakesTheFilesTickedInBothPanels() throws IOException {
		content.login("Main", "admin", "admin");
		// src holds three files of its own plus one in the subfolder deeper; beside.txt lies
		// outside src, and gone is deleted after its node is found.
		write("src/a.txt", "alpha");
		write("src/b.txt", "beta");
		write("src/c.txt", "gamma");
		write("src/deeper/d.txt", "delta");
		write("beside.txt", "not in src");
		write("gone/sub/x.txt", "removed later");
		// Made canonical because treePathOf compares with equals, and a temp path reached through
		// a symbolic link would not match.
		File src = temp.resolve("src").toFile().getCanonicalFile();
		File gone = temp.resolve("gone").toFile().getCanonicalFile();
		frmAddFiles dlg = new frmAddFiles(content, false);
		CheckBoxTree tree = find(dlg.getContentPane(), CheckBoxTree.class, null);
		// Both paths are found while the folders still exist, so the nodes are there to act on.
		TreePath srcPath = treePathOf(tree, src);
		TreePath gonePath = treePathOf(tree, gone);
		// The folder is deleted bottom-up, since File.delete removes a folder only once it is
		// empty.
		new File(gone, "sub/x.txt").delete();
		new File(gone, "sub").delete();
		gone.delete();
		// The node now points at a vanished folder; expanding and selecting it must not log a
		// NullPointerException to the debug list.
		tree.expandPath(gonePath);
		tree.setSelectionPath(gonePath);
		assertFalse(((DefaultListModel) content._debugList.getModel()).toString().contains("NullPointerException"));
		tree.collapsePath(srcPath.getParentPath());
		tree.expandPath(srcPath.getParentPath());
		// Ticking src counts its three direct files a, b and c; d.txt in the subfolder deeper is
		// not among them.
		tree.getCheckBoxTreeSelectionModel().addSelectionPath(srcPath);
		assertEquals(3, dlg.getSelectedFiles().size());
		assertTrue(tree.getCheckBoxTreeSelectionModel().isPathSelected(srcPath));

		tree.setSelectionPath(srcPath);
		JTable files = find(dlg.getContentPane(), JTable.class, null);
		assertEquals(3, files.getRowCount());
		// Column 1 holds the file name and column 0 the tick box. editCellAt opens the check-box
		// editor, and doClick unticks c.txt, leaving a and b.
		for (int row = 0; row < files.getRowCount(); row++) {
			if (files.getValueAt(row, 1).equals("c.txt")) {
				files.editCellAt(row, 0);
				((JCheckBox) files.getEditorComponent()).doClick();
			}
		}
		assertEquals(2, dlg.getSelectedFiles().size());
		dlg.dispose();

		// No project is selected, so the files go to $. The grid's column 3 shows version "1" for
		// a newly added file.
		content.addFiles(dlg.getSelectedFiles());
		assertEquals(Arrays.asList("a.txt", "b.txt"), gridNames());
		assertEquals("1", gridValue("b.txt", 3));
		// Index 1 of the GETFILE answer is the stored content in Base64, decoded back to the text
		// written above.
		String stored = HttpConnectionFactory.getFile("Main", "admin", "admin", "$/a.txt", "", "").getValues().get(1).toString();
		assertEquals("alpha", new String(Base64.getDecoder().decode(stored), StandardCharsets.UTF_8));
	}

	/** Clicks Browse... and picks the folder in the chooser that it opens. */
	private void browse(frmAddFiles dlg, File folder) {
		// doClick returns only once the Browse... handler does, which for a modal chooser means
		// after it closes. A timer firing on the event thread meanwhile finds the showing chooser
		// and approves the folder.
		Timer pick = new Timer(100, e -> {
			for (Window window : Window.getWindows()) {
				JFileChooser chooser = window.isShowing() ? find(window, JFileChooser.class, null) : null;
				if (chooser != null) {
					((Timer) e.getSource()).stop();
					chooser.setSelectedFile(folder);
					chooser.approveSelection();
				}
			}
		});
		pick.start();
		find(dlg.getContentPane(), JButton.class, "Browse...").doClick();
	}

	@Test
	void addFilesBrowsedFolderIsTickedLikeTheTree() throws IOException {
		write("src/a.txt", "alpha");
		File src = temp.resolve("src").toFile().getCanonicalFile();
		frmAddFiles dlg = new frmAddFiles(content, false);
		CheckBoxTree tree = find(dlg.getContentPane(), CheckBoxTree.class, null);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		// The browsed folder appears as the root's last child; ticking it selects its one file.
		browse(dlg, src);
		tree.getCheckBoxTreeSelectionModel().addSelectionPath(new TreePath(((DefaultMutableTreeNode) root.getLastChild()).getPath()));
		assertEquals(1, dlg.getSelectedFiles().size());
		// Browsing the same folder again must keep its node ticked, as a ticked tree node stays
		// ticked.
		browse(dlg, src);
		assertTrue(tree.getCheckBoxTreeSelectionModel().isPathSelected(new TreePath(((DefaultMutableTreeNode) root.getLastChild()).getPath())));
		dlg.dispose();
	}

	@Test
	void deleteRemovesFilesAndProjects() throws IOException {
		projectWithFiles("a.txt", "1", "b.txt", "2", "c.txt", "3");
		selectFiles("a.txt", "b.txt");
		// The flag is false here and true below; only the second call logs "Destroyed".
		content.deleteItems(Arrays.asList("$/Proj/a.txt", "$/Proj/b.txt"), false);
		assertEquals(Arrays.asList("c.txt"), gridNames());
		selectProject("$/Proj");
		content.deleteItems(Arrays.asList("$/Proj"), true);
		// Destroying the selected project moves the selection back to $, and the root is left with
		// no children.
		assertEquals("$", content._selectedFolder.getPath());
		assertEquals(0, ((DefaultMutableTreeNode) content._ExplorerTree.getModel().getRoot()).getChildCount());
		assertTrue(activity().contains("Destroyed $/Proj"));
	}

	@Test
	void renameFilesAndProjects() throws IOException {
		projectWithFiles("a.txt", "1", "b.txt", "2");
		selectFiles("a.txt");
		// Renaming onto an existing name is refused; the file keeps its name, and the next rename
		// still finds it as a.txt.
		content.renameItem("$/Proj/a.txt", "b.txt");
		assertTrue(activity().contains("An item named b.txt already exists"));
		content.renameItem("$/Proj/a.txt", "z.txt");
		assertEquals(Arrays.asList("b.txt", "z.txt"), gridNames());
		selectProject("$/Proj");
		// The renamed project still holds both files once selected under its new path.
		content.renameItem("$/Proj", "Renamed");
		selectProject("$/Renamed");
		assertEquals(Arrays.asList("b.txt", "z.txt"), gridNames());
	}

	@Test
	void workingFolderIsInheritedBySubprojects() {
		content.login("Main", "admin", "admin");
		content.createProject("Proj", "");
		selectProject("$/Proj");
		content.createProject("Sub", "");
		String folder = temp.resolve("wf").toString();
		content.setWorkingFolder(folder);
		assertEquals("Working folder : " + folder, content._workingFolder.getText());
		selectProject("$/Proj/Sub");
		// Sub has no folder of its own, so it shows Proj's folder plus separator plus its name,
		// for example <temp>/wf/Sub.
		assertEquals("Working folder : " + folder + File.separator + "Sub", content._workingFolder.getText());
		// Working folders are kept per user, so bob sees none for the same project.
		content.login("Main", "bob", "bob");
		selectProject("$/Proj/Sub");
		assertEquals("Working folder : ", content._workingFolder.getText());
	}

	@Test
	void labelMarksTheFileOrEveryFileOfTheProject() throws IOException {
		projectWithFiles("a.txt", "1", "b.txt", "2");
		selectProject("$/Proj");
		// Labelling a project labels each file in it at its current version.
		content.labelItems(Arrays.asList("$/Proj"), "Release 1");
		content.labelItems(Arrays.asList("$/Proj/a.txt"), "Fix");
		List<?> history = HttpConnectionFactory.getFileHistory("Main", "admin", "admin", "$/Proj/a.txt").getValues();
		// History runs newest first: the Fix label, the Release 1 label, then the created version,
		// whose label is empty.
		assertEquals(Arrays.asList("Fix", "Release 1", ""), history.stream().map(v -> new VSSFileHistory(v.toString()).getLabel()).toList());
		// b.txt has only its created version and the Release 1 label.
		assertEquals(2, HttpConnectionFactory.getFileHistory("Main", "admin", "admin", "$/Proj/b.txt").getValues().size());
	}
}
