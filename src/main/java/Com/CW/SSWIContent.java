/*
 * Builds the main window and keeps the session: the repository, user and password are set by a
 * successful login, cleared by logout, and passed with each server call. The project tree loads
 * lazily: each project node holds a placeholder child until it is first expanded. The grid shows
 * the selected project's files, cached on the VSSFolder. Commands pick their target from shared
 * state: the files selected in the grid when _gridTarget is set, otherwise the selected project.
 * Each server answer passes through check, which logs failures. Most commands end with refresh,
 * which fetches the selected node's subprojects and files again.
 */
package Com.CW;

import Com.CW.Data.SSWIResponse;
import Com.CW.Data.VSSFile;
import Com.CW.Data.VSSFolder;
import Com.CW.Forms.frmAddFiles;
import Com.CW.Forms.frmBaseDialog;
import Com.CW.Forms.frmCheckIn;
import Com.CW.Forms.frmCheckOut;
import Com.CW.Forms.frmConnectToServer;
import Com.CW.Forms.frmCreateProject;
import Com.CW.Forms.frmDelete;
import Com.CW.Forms.frmFileHistory;
import Com.CW.Forms.frmFileProperties;
import Com.CW.Forms.frmProxySettings;
import Com.CW.Forms.frmRename;
import Com.CW.Forms.frmSetWorkingFolder;
import Com.CW.Forms.frmUndoCheckOut;
import Com.CW.Helpers.MyTreeCellRenderer;

import com.github.difflib.DiffUtils;
import com.github.difflib.UnifiedDiffUtils;
import com.github.difflib.patch.Patch;
import com.jidesoft.action.CommandBar;
import com.jidesoft.dialog.JideOptionPane;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.status.LabelStatusBarItem;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The main window: the factories build its bars and frames and call its handlers. Each handler
 * shows its dialog, reads it, and calls one method that does the work with those values.
 */
public class SSWIContent extends JFrame {

	/**
	 * A node whose only child holds this string has not fetched its subprojects yet.
	 */
	private static final String LOADING = "Loading...";

	/**
	 * Set only by a successful login and cleared by logout. treeMousePressed reads a null user as
	 * logged out.
	 */
	public String _currentRepository = null;
	public String _currentUser = null;
	public String _currentUserPassword = null;

	public JTree _ExplorerTree;
	public SortableTable _grid;
	public JList _activityList;
	public JList _debugList;
	public Component _debugPane;
	public JideTabbedPane _activeityTabPane;
	public LabelStatusBarItem _contentsLabel;
	public LabelStatusBarItem _workingFolder;
	public CommandBar _mainToolbar;

	public JideButton _addFileBtn, _createProjBtn, _setWorkingFolderBtn, _labelBtn, _getLatestVersionBtn, _checkOutBtn,
			_checkInBtn, _undoCheckOutBtn, _deleteBtn, _renameBtn, _propertiesBtn, _refreshBtn, _helpBtn, _shareButton,
			_branchButton;
	public JMenuItem _connectBtn, _logoutBtn, _exitBtn, _mnuFileAddFiles, _mnuFileCreateProject, _mnuFileDelete,
			_mnuFileRename, _mnuFileSetWorkingFolder, _mnuToolsPassword, _mnuViewRefres, _mnuHelpHelp, _mnuHelpAbout;

	/** The project selected in the tree, and the files selected when the grid was clicked last. */
	public VSSFolder _selectedFolder = null;
	/**
	 * Holds the VSSFile values read from the grid's data column. showFiles and logout empty it,
	 * and gridMousePressed refills it.
	 */
	public ArrayList _selectedFiles = new ArrayList();
	/**
	 * True only while the last grid click left at least one row selected. While it is false,
	 * commands act on _selectedFolder.
	 */
	public boolean _gridTarget = false;

	private JPopupMenu _gridPopup = new JPopupMenu();

	public SSWIContent() {
		super("Source Safe Web Interface");
		// Registered before the factories run. While _activityList or _debugList is still null,
		// OutputFactory prints messages to System.out instead.
		OutputFactory.setSSWIContent(this);
		setDefaultCloseOperation(EXIT_ON_CLOSE);

		// The factories assign the public fields such as _ExplorerTree, _grid, the buttons and the
		// lists. They must run before those fields are used below.
		setJMenuBar(SSWICommandBarFactory.createMenuCommandBar(this));
		getContentPane().add(SSWICommandBarFactory.createStandardCommandBar(this), BorderLayout.NORTH);
		JSplitPane rightPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, SSWIDockableFrameFactory.createMainConentPane(this),
				SSWIDockableFrameFactory.createActivityFrame(this));
		// 0.7 gives the upper file pane 70% of any extra height and the activity pane 30%.
		rightPane.setResizeWeight(0.7);
		getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, SSWIDockableFrameFactory.createRepositoryExplorerFrame(this), rightPane), BorderLayout.CENTER);
		getContentPane().add(SSWIDockableFrameFactory.createInfoBar(this), BorderLayout.SOUTH);

		_ExplorerTree.setCellRenderer(new MyTreeCellRenderer());
		_ExplorerTree.addTreeWillExpandListener(new TreeWillExpandListener() {
			public void treeWillExpand(TreeExpansionEvent e) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.getPath().getLastPathComponent();
				// Only a node whose single child is the placeholder fetches its subprojects.
				// Expanding a loaded project again makes no server call, and the real children
				// replace the placeholder before the node opens.
				if (node.getChildCount() == 1 && LOADING.equals(((DefaultMutableTreeNode) node.getFirstChild()).getUserObject())) {
					loadProjects(node);
				}
			}

			public void treeWillCollapse(TreeExpansionEvent e) {
			}
		});

		// The grid's context menu offers History and Properties for the first selected file.
		JMenuItem item = new JMenuItem("History...");
		item.addActionListener(e -> showHistory());
		_gridPopup.add(item);
		item = new JMenuItem("Properties...");
		item.addActionListener(e -> showProperties());
		_gridPopup.add(item);

		// Every listed command starts disabled, and a successful login enables them.
		setLoggedIn(false);
		setSize(new Dimension(900, 650));

		OutputFactory.addActivityMsg(SSWIStringFactory.English.Messages.ACTIVITY_SERVER_WELCOME);
		OutputFactory.addActivityMsg(SSWIStringFactory.English.Messages.ACTIVITY_SERVER_CONNECT);
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			SSWIContent frame = new SSWIContent();
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
		});
	}

	private void setLoggedIn(boolean loggedIn) {
		// Connect, exit, help and about are not in this list, so they stay usable while logged
		// out.
		Component[] commands = { _addFileBtn, _createProjBtn, _setWorkingFolderBtn, _labelBtn, _getLatestVersionBtn,
				_checkOutBtn, _checkInBtn, _undoCheckOutBtn, _deleteBtn, _renameBtn, _propertiesBtn, _refreshBtn,
				_logoutBtn, _mnuFileAddFiles, _mnuFileCreateProject, _mnuFileDelete, _mnuFileRename,
				_mnuFileSetWorkingFolder, _mnuToolsPassword, _mnuViewRefres };
		for (int i = 0; i < commands.length; i++) {
			commands[i].setEnabled(loggedIn);
		}
	}

	/** False, with the reason in Activity, when the server can't be reached or refused. */
	private boolean check(SSWIResponse response, String what) {
		// what starts the logged message, for example "Connect : unable to reach the server at
		// ...".
		if (response == null) {
			OutputFactory.addErrorMsg(what + " : unable to reach the server at " + HttpConnectionFactory.getServerURL());
			return false;
		}
		if (response.isError()) {
			OutputFactory.addErrorMsg(what + " : " + response.getErrorMessage());
			return false;
		}
		return true;
	}

	private void showDialog(frmBaseDialog dialog) {
		// startProcess clears an earlier result first, so a reused dialog cannot report a stale
		// OK. The dialogs here are created modal, so setVisible returns only once the dialog hides
		// itself with a result.
		dialog.startProcess();
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
	}

	// ----------------------------------------------------------------- login and browsing

	public void loginClicked() {
		frmConnectToServer dlg = new frmConnectToServer(this, true);
		dlg.setSSWIContent(this);
		showDialog(dlg);
		// Result 1 is OK and 3 is a failure reported by the dialog. Cancel (2) does nothing.
		if (dlg.getDialogResult() == 1) {
			login(dlg.getDatabase(), dlg.getUsername(), dlg.getPassword());
		} else if (dlg.getDialogResult() == 3) {
			OutputFactory.addErrorMsg("Connect : unable to reach the server at " + HttpConnectionFactory.getServerURL());
		}
		dlg.dispose();
	}

	public boolean login(String repository, String user, String password) {
		SSWIResponse response = HttpConnectionFactory.LoginToRepository(repository, user, password);
		if (!check(response, "Connect")) {
			return false;
		}
		// A login that reaches the server can still be refused. Then the first value is not "OK"
		// and the second value holds the reason.
		if (!response.getValues().get(0).equals("OK")) {
			OutputFactory.addErrorMsg("Login failed : " + response.getValues().get(1));
			return false;
		}
		// The credentials are stored only after the login is accepted, so a failed attempt leaves
		// the earlier session as it was.
		_currentRepository = repository;
		_currentUser = user;
		_currentUserPassword = password;
		setLoggedIn(true);
		OutputFactory.addActivityMsg("Connected to " + repository + " as " + user);

		// An empty project path asks for the root, and the first value of the answer becomes the
		// root project.
		SSWIResponse rootResponse = HttpConnectionFactory.getProjects(repository, user, password, "");
		if (check(rootResponse, "Loading projects")) {
			DefaultMutableTreeNode root = new DefaultMutableTreeNode(new VSSFolder(rootResponse.getValues().get(0).toString()));
			_ExplorerTree.setModel(new DefaultTreeModel(root));
			// The root's children are fetched at once instead of through a placeholder, so
			// expanding row 0 shows them.
			loadProjects(root);
			_ExplorerTree.setSelectionRow(0);
			_ExplorerTree.expandRow(0);
			selectFolder((VSSFolder) root.getUserObject());
		}
		return true;
	}

	public void logoutClicked() {
		// With no model, the tree shows nothing until the next login.
		_ExplorerTree.setModel(null);
		((DefaultTableModel) ((SortableTableModel) _grid.getModel()).getActualModel()).setRowCount(0);
		_contentsLabel.setText("");
		_workingFolder.setText("");
		_selectedFolder = null;
		_selectedFiles.clear();
		_gridTarget = false;
		// Logged before the fields are cleared, so the message can still name the user and the
		// repository.
		OutputFactory.addActivityMsg("Logged out " + _currentUser + " from " + _currentRepository);
		_currentRepository = null;
		_currentUser = null;
		_currentUserPassword = null;
		setLoggedIn(false);
	}

	public void exitClicked() {
		dispose();
		System.exit(0);
	}

	/** Replaces a project node's children with its subprojects, each loaded when expanded. */
	void loadProjects(DefaultMutableTreeNode node) {
		VSSFolder folder = (VSSFolder) node.getUserObject();
		SSWIResponse response = HttpConnectionFactory.getProjects(_currentRepository, _currentUser, _currentUserPassword, folder.getPath());
		if (!check(response, "Loading projects of " + folder.getPath())) {
			return;
		}
		// The old children are removed only after a successful answer, so a failed reload keeps
		// what was shown, including a placeholder.
		node.removeAllChildren();
		for (int i = 0; i < response.getValues().size(); i++) {
			DefaultMutableTreeNode child = new DefaultMutableTreeNode(new VSSFolder(response.getValues().get(i).toString()));
			// Every subproject gets a placeholder, so it shows as expandable until its own
			// projects are fetched.
			child.add(new DefaultMutableTreeNode(LOADING));
			node.add(child);
		}
		((DefaultTreeModel) _ExplorerTree.getModel()).nodeStructureChanged(node);
	}

	public void treeMousePressed(MouseEvent e) {
		// Other mouse events and clicks made before login are ignored.
		if (e.getID() != MouseEvent.MOUSE_PRESSED || _currentUser == null) {
			return;
		}
		TreePath path = _ExplorerTree.getPathForLocation(e.getX(), e.getY());
		// A placeholder row holds a String, not a VSSFolder, so clicking "Loading..." selects
		// nothing.
		if (path != null && ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject() instanceof VSSFolder) {
			_ExplorerTree.setSelectionPath(path);
			selectFolder((VSSFolder) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject());
		}
	}

	public void selectFolder(VSSFolder folder) {
		_selectedFolder = folder;
		showFiles(folder, false);
	}

	/** Fills the grid with the project's files, fetched again when reload is set. */
	void showFiles(VSSFolder folder, boolean reload) {
		// The cached file list is used unless reload is set or the folder has never fetched its
		// files. A failed fetch returns before the grid is touched, so the previous rows stay.
		if (reload || !folder.gotFiles()) {
			SSWIResponse response = HttpConnectionFactory.getFiles(_currentRepository, _currentUser, _currentUserPassword, folder.getPath());
			if (!check(response, "Loading files of " + folder.getPath())) {
				return;
			}
			ArrayList files = new ArrayList();
			for (int i = 0; i < response.getValues().size(); i++) {
				files.add(new VSSFile(response.getValues().get(i).toString()));
			}
			folder.setFiles(files);
			folder.setGotFiles(true);
		}
		DefaultTableModel model = (DefaultTableModel) ((SortableTableModel) _grid.getModel()).getActualModel();
		// The grid is cleared and refilled from the folder's list, one row per file.
		model.setRowCount(0);
		for (int i = 0; i < folder.getFiles().size(); i++) {
			model.addRow(((VSSFile) folder.getFiles().get(i)).getColumns());
		}
		// New rows make the old grid selection meaningless, so the target falls back to the
		// project until the grid is clicked again.
		_selectedFiles.clear();
		_gridTarget = false;
		_contentsLabel.setText("Contents of " + folder.getPath() + " : " + folder.getFiles().size() + " item(s)");
		_workingFolder.setText("Working folder : " + folder.getWorkingFolder());
	}

	public void gridMousePressed(MouseEvent e) {
		if (e.isPopupTrigger()) {
			int row = _grid.rowAtPoint(e.getPoint());
			// A right-click on an unselected row first selects only that row, so the popup acts on
			// the row under the cursor. A right-click inside a selection of several rows keeps the
			// selection.
			if (row != -1 && !_grid.isRowSelected(row)) {
				_grid.setRowSelectionInterval(row, row);
			}
		}
		_selectedFiles.clear();
		int[] rows = _grid.getSelectedRows();
		for (int i = 0; i < rows.length; i++) {
			// The selected rows and getValueAt both use view indexes, so each VSSFile read from
			// COLUMN_DATA belongs to the row as shown after sorting.
			_selectedFiles.add(_grid.getValueAt(rows[i], SSWIDockableFrameFactory.COLUMN_DATA));
		}
		_gridTarget = !_selectedFiles.isEmpty();
		// The popup opens only when at least one row is selected.
		if (e.isPopupTrigger() && _gridTarget) {
			_gridPopup.show(_grid, e.getX(), e.getY());
		}
	}

	/** Reloads the selected project's subprojects and files. */
	public void refresh() {
		TreePath path = _ExplorerTree.getSelectionPath();
		// Both a tree selection and a selected project are needed; otherwise refresh does nothing.
		if (path == null || _selectedFolder == null) {
			return;
		}
		// The selected node's children are fetched again. The selection and expansion are then set
		// again, and the files are fetched even if they were cached.
		loadProjects((DefaultMutableTreeNode) path.getLastPathComponent());
		_ExplorerTree.setSelectionPath(path);
		_ExplorerTree.expandPath(path);
		showFiles(_selectedFolder, true);
	}

	/** After the selected project itself was renamed or deleted, its parent is shown. */
	private void refreshParent() {
		TreePath path = _ExplorerTree.getSelectionPath();
		// The root has no parent path. For the root the selection stays as it is, and refresh
		// reloads the root.
		if (path != null && path.getParentPath() != null) {
			_ExplorerTree.setSelectionPath(path.getParentPath());
			// _selectedFolder switches to the parent, so refresh shows the parent's files and not
			// those of the renamed or deleted project.
			_selectedFolder = (VSSFolder) ((DefaultMutableTreeNode) path.getParentPath().getLastPathComponent()).getUserObject();
		}
		refresh();
	}

	private ArrayList targetPaths() {
		ArrayList paths = new ArrayList();
		// With a grid target the result is the path of each selected file. Otherwise it is the one
		// project path, or an empty list when no project is selected.
		if (_gridTarget) {
			for (int i = 0; i < _selectedFiles.size(); i++) {
				paths.add(((VSSFile) _selectedFiles.get(i)).getPath());
			}
		} else if (_selectedFolder != null) {
			paths.add(_selectedFolder.getPath());
		}
		return paths;
	}

	private VSSFile firstFile() {
		if (!_gridTarget) {
			// Properties and History need a file. With the project as target they log a hint and
			// return null.
			OutputFactory.addActivityMsg("Please select a file first.");
			return null;
		}
		return (VSSFile) _selectedFiles.get(0);
	}

	// ----------------------------------------------------------------- dispatch

	public void toolbarBtnClicked(ActionEvent e) {
		String command = e.getActionCommand();
		// Action commands not listed here are ignored.
		if (command.equals("CREATEPROJECT")) {
			createProjectClicked();
		} else if (command.equals("ADDFILE")) {
			addFilesClicked();
		} else if (command.equals("LABEL")) {
			labelClicked();
		} else if (command.equals("DELETE")) {
			deleteClicked();
		} else if (command.equals("GETLATESTVERSION")) {
			getLatestVersionClicked();
		} else if (command.equals("CHECKOUT")) {
			checkOutClicked();
		} else if (command.equals("CHECKIN")) {
			checkInClicked();
		} else if (command.equals("UNDOCHECKOUT")) {
			undoCheckOutClicked();
		} else if (command.equals("RENAME")) {
			renameClicked();
		} else if (command.equals("PROPERTIES")) {
			showProperties();
		} else if (command.equals("SETWORKINGFOLDER")) {
			setWorkingFolderClicked();
		} else if (command.equals("REFRESH")) {
			refresh();
		} else if (command.equals("HELP")) {
			onlineHelp();
		}
	}

	public void menuItemClicked(ActionEvent e) {
		Object source = e.getSource();
		// Menu items are matched by identity with the stored fields, not by their text.
		if (source == _mnuFileAddFiles) {
			addFilesClicked();
		} else if (source == _mnuFileCreateProject) {
			createProjectClicked();
		} else if (source == _mnuFileDelete) {
			deleteClicked();
		} else if (source == _mnuFileRename) {
			renameClicked();
		} else if (source == _mnuFileSetWorkingFolder) {
			setWorkingFolderClicked();
		} else if (source == _mnuViewRefres) {
			refresh();
		}
	}

	// ----------------------------------------------------------------- tools and help

	public void showProxyServerDialog() {
		frmProxySettings dlg = new frmProxySettings(this, true);
		dlg.DataBind();
		showDialog(dlg);
		dlg.dispose();
	}

	public void toggleDebugWindow(boolean show) {
		if (show) {
			_activeityTabPane.addTab("Debug Info", _debugPane);
		} else {
			_activeityTabPane.remove(_debugPane);
		}
	}

	public void changePassword() {
		JPasswordField current = new JPasswordField();
		JPasswordField newPassword = new JPasswordField();
		Object[] fields = { "Current password :", current, "New password :", newPassword };
		// Nothing is sent when the dialog is cancelled or closed.
		if (JideOptionPane.showConfirmDialog(this, fields, "Change Password", JideOptionPane.OK_CANCEL_OPTION) == JideOptionPane.OK_OPTION) {
			changePassword(new String(current.getPassword()), new String(newPassword.getPassword()));
		}
	}

	public boolean changePassword(String current, String newPassword) {
		// The typed current password is sent rather than _currentUserPassword. The stored password
		// changes only on success, so later calls use the new one.
		if (!check(HttpConnectionFactory.changePassword(_currentRepository, _currentUser, current, newPassword), "Change password")) {
			return false;
		}
		_currentUserPassword = newPassword;
		OutputFactory.addActivityMsg("Password changed for " + _currentUser);
		return true;
	}

	public void onlineHelp() {
		OutputFactory.showHelp("index");
	}

	public void sswiAbout() {
		JideOptionPane.showMessageDialog(this, "Source Safe Web Interface (SSWI)\nA client for the repository server.", "About SSWI", JideOptionPane.INFORMATION_MESSAGE);
	}

	// ----------------------------------------------------------------- project commands

	private void createProjectClicked() {
		frmCreateProject dlg = new frmCreateProject(this, true);
		// The new project is created under the selected project.
		dlg.setTitle("Create Project in " + _selectedFolder.getPath());
		showDialog(dlg);
		if (dlg.getDialogResult() == 1) {
			createProject(dlg.getFolderName(), dlg.getComment());
		}
		dlg.dispose();
	}

	public void createProject(String name, String comment) {
		// refresh runs whether or not the project was created.
		if (check(HttpConnectionFactory.createProject(_currentRepository, _currentUser, _currentUserPassword, _selectedFolder.getPath(), name, comment), "Create project " + name)) {
			OutputFactory.addActivityMsg("Created project " + name + " in " + _selectedFolder.getPath());
		}
		refresh();
	}

	private void addFilesClicked() {
		frmAddFiles dlg = new frmAddFiles(this, true);
		// The files are added to the project that is selected when the dialog opens.
		dlg.setTitle("Add Files to " + _selectedFolder.getPath());
		showDialog(dlg);
		if (dlg.getDialogResult() == 1) {
			addFiles(dlg.getSelectedFiles());
		}
		dlg.dispose();
	}

	public void addFiles(List files) {
		for (int i = 0; i < files.size(); i++) {
			// Each entry is a path string from the Add Files dialog. The file is read whole and
			// sent as Base64, so 3 bytes become 4 characters and 10 bytes become 16.
			File file = new File(files.get(i).toString());
			try {
				String content = Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()));
				// Only the file's name, not its local folder, is sent as the item name, together
				// with the local modified time.
				if (check(HttpConnectionFactory.addFile(_currentRepository, _currentUser, _currentUserPassword, _selectedFolder.getPath(), file.getName(), content, file.lastModified()), "Add " + file)) {
					OutputFactory.addActivityMsg("Added " + file + " to " + _selectedFolder.getPath());
				}
			} catch (IOException ioe) {
				// A file that cannot be read is logged and skipped, and the remaining files are
				// still added.
				OutputFactory.addErrorMsg("Add " + file + " : " + ioe.getMessage());
			}
		}
		// One refresh runs after all files, however many failed.
		refresh();
	}

	private void deleteClicked() {
		ArrayList paths = targetPaths();
		frmDelete dlg = new frmDelete(this, true);
		// The dialog shows the targets joined by ", ", so paths p1 and p2 appear as "p1, p2".
		dlg.setItemValue(String.join(", ", paths));
		showDialog(dlg);
		if (dlg.getDialogResult() == 1) {
			// The paths taken before the dialog opened are the ones deleted, and destroy comes
			// from the dialog's checkbox.
			deleteItems(paths, dlg.isDestroyChecked());
		}
		dlg.dispose();
	}

	public void deleteItems(List paths, boolean destroy) {
		for (int i = 0; i < paths.size(); i++) {
			// Each path is deleted on its own request, so one failure does not stop the rest.
			if (check(HttpConnectionFactory.deleteItem(_currentRepository, _currentUser, _currentUserPassword, paths.get(i).toString(), destroy), "Delete " + paths.get(i))) {
				OutputFactory.addActivityMsg((destroy ? "Destroyed " : "Deleted ") + paths.get(i));
			}
		}
		// When the selected project was among the targets, its parent is shown; otherwise the
		// project is reloaded.
		if (paths.contains(_selectedFolder.getPath())) {
			refreshParent();
		} else {
			refresh();
		}
	}

	private void renameClicked() {
		// Only the first target is renamed; any other selected rows are ignored.
		String path = targetPaths().get(0).toString();
		frmRename dlg = new frmRename(this, true);
		dlg.setItemText(path);
		showDialog(dlg);
		if (dlg.getDialogResult() == 1) {
			renameItem(path, dlg.getNewName());
		}
		dlg.dispose();
	}

	public void renameItem(String path, String newName) {
		if (check(HttpConnectionFactory.renameItem(_currentRepository, _currentUser, _currentUserPassword, path, newName), "Rename " + path)) {
			OutputFactory.addActivityMsg("Renamed " + path + " to " + newName);
		}
		// Renaming the selected project itself moves the view to its parent.
		if (path.equals(_selectedFolder.getPath())) {
			refreshParent();
		} else {
			refresh();
		}
	}

	private void setWorkingFolderClicked() {
		frmSetWorkingFolder dlg = new frmSetWorkingFolder(this, true);
		dlg.setTitle("Set Working Folder for " + _selectedFolder.getPath());
		showDialog(dlg);
		if (dlg.getDialogResult() == 1) {
			setWorkingFolder(dlg.getFolder());
		} else if (dlg.getDialogResult() == 3) {
			// Result 3 means the dialog failed on its own, and the message it kept is logged.
			OutputFactory.addErrorMsg(dlg.getErrorMessage());
		}
		dlg.dispose();
	}

	public void setWorkingFolder(String folder) {
		if (check(HttpConnectionFactory.setWorkingFolder(_currentRepository, _currentUser, _currentUserPassword, _selectedFolder.getPath(), folder), "Set working folder")) {
			// The local VSSFolder is updated only on success, so the working-folder label that
			// refresh writes from it shows the new folder.
			_selectedFolder.setWorkingFolder(folder);
			OutputFactory.addActivityMsg("Working folder of " + _selectedFolder.getPath() + " set to " + folder);
		}
		refresh();
	}

	private void labelClicked() {
		String label = JideOptionPane.showInputDialog(this, "Label :", "Label", JideOptionPane.QUESTION_MESSAGE);
		// null means the input box was cancelled. An empty label is refused with a message and
		// nothing is sent.
		if (label == null) {
			return;
		}
		if (label.length() == 0) {
			JideOptionPane.showMessageDialog(this, "Label can not be blank.", "Label", JideOptionPane.INFORMATION_MESSAGE);
			return;
		}
		labelItems(targetPaths(), label);
	}

	public void labelItems(List paths, String label) {
		for (int i = 0; i < paths.size(); i++) {
			// Each target is labeled by its own request. Failures are logged, and the grid is not
			// refreshed afterwards.
			if (check(HttpConnectionFactory.labelItem(_currentRepository, _currentUser, _currentUserPassword, paths.get(i).toString(), label), "Label " + paths.get(i))) {
				OutputFactory.addActivityMsg("Labeled " + paths.get(i) + " \"" + label + "\"");
			}
		}
	}

	// ----------------------------------------------------------------- file commands

	private String defaultLocation() {
		// A grid target offers the first selected file's working folder as the default; otherwise
		// the project's working folder is offered.
		return _gridTarget ? ((VSSFile) _selectedFiles.get(0)).getWorkingFolder() : _selectedFolder.getWorkingFolder();
	}

	/**
	 * The target files, each with the local folder it belongs in: the location for the selected
	 * files or project; for subprojects, their own working folder, or a folder of their name under
	 * the location when buildTree is set or they have none.
	 */
	private ArrayList collectFiles(String location, boolean recursive, boolean buildTree) {
		ArrayList items = new ArrayList();
		if (_gridTarget) {
			for (int i = 0; i < _selectedFiles.size(); i++) {
				// Every grid file gets the same location, and recursive and buildTree play no part
				// for them.
				items.add(new Object[] { _selectedFiles.get(i), location });
			}
		} else {
			// A project target lists its files from the server again instead of using the folder's
			// cached list.
			collectFiles(_selectedFolder, location, recursive, buildTree, items);
		}
		return items;
	}

	private void collectFiles(VSSFolder folder, String location, boolean recursive, boolean buildTree, ArrayList items) {
		SSWIResponse response = HttpConnectionFactory.getFiles(_currentRepository, _currentUser, _currentUserPassword, folder.getPath());
		if (!check(response, "Loading files of " + folder.getPath())) {
			return;
		}
		for (int i = 0; i < response.getValues().size(); i++) {
			items.add(new Object[] { new VSSFile(response.getValues().get(i).toString()), location });
		}
		if (!recursive) {
			// Without recursion only the project's own files are collected.
			return;
		}
		response = HttpConnectionFactory.getProjects(_currentRepository, _currentUser, _currentUserPassword, folder.getPath());
		if (!check(response, "Loading projects of " + folder.getPath())) {
			// If the subproject listing fails, the files already collected are kept.
			return;
		}
		for (int i = 0; i < response.getValues().size(); i++) {
			VSSFolder sub = new VSSFolder(response.getValues().get(i).toString());
			// With location "/work" and a subproject "lib" whose working folder is "/src/lib":
			// buildTree off gives "/src/lib". buildTree on, or no working folder, gives
			// "/work/lib".
			String subLocation = buildTree || sub.getWorkingFolder().equals("") ? new File(location, sub.getText()).getPath() : sub.getWorkingFolder();
			// Deeper levels always recurse, and each one gets its own location worked out the same
			// way.
			collectFiles(sub, subLocation, true, buildTree, items);
		}
	}

	/**
	 * Writes the file a getFile-like answer holds into the folder. timeOption: 0 the modified time
	 * stored with the version, 1 now, 2 the check-in time.
	 */
	private File writeLocal(SSWIResponse response, String folder, int timeOption) throws IOException {
		List values = response.getValues();
		// The answer's values are 0 name, 1 Base64 content, 2 version, 3 stored modified time and
		// 4 check-in time.
		File local = new File(folder, values.get(0).toString());
		// Missing parent folders are created first, so a new buildTree location can be written. If
		// a folder cannot be made, the write below fails with an IOException.
		local.getParentFile().mkdirs();
		// An existing local file is overwritten in full.
		Files.write(local.toPath(), Base64.getDecoder().decode(values.get(1).toString()));
		// Option 1 needs no step, since the write has just set the time to now.
		if (timeOption == 0) {
			local.setLastModified(Long.parseLong(values.get(3).toString()));
		} else if (timeOption == 2) {
			local.setLastModified(Long.parseLong(values.get(4).toString()));
		}
		return local;
	}

	private frmCheckOut showCheckOutDialog(String title) {
		frmCheckOut dlg = new frmCheckOut(this, true);
		dlg.setTitle(title);
		// The recursive checkbox is hidden for grid files, because recursion applies only to
		// projects.
		dlg.setHideRecursiveCheckbox(_gridTarget);
		dlg.setLocationString(defaultLocation());
		showDialog(dlg);
		// dispose releases only the window, so the caller can still read the result and the chosen
		// fields.
		dlg.dispose();
		return dlg;
	}

	private void getLatestVersionClicked() {
		frmCheckOut dlg = showCheckOutDialog("Get Latest Version");
		if (dlg.getDialogResult() == 1) {
			getLatestVersion(dlg.getLocationString(), dlg.getRecursiveChecked(), dlg.getBuildTreeChecked(), dlg.getFileTimeOption());
		}
	}

	public void getLatestVersion(String location, boolean recursive, boolean buildTree, int timeOption) {
		writeFiles(false, location, recursive, buildTree, timeOption);
	}

	/** Gets, or checks out, each target file and writes it into its local folder. */
	private void writeFiles(boolean checkOut, String location, boolean recursive, boolean buildTree, int timeOption) {
		String what = checkOut ? "Check out " : "Get ";
		ArrayList items = collectFiles(location, recursive, buildTree);
		for (int i = 0; i < items.size(); i++) {
			VSSFile file = (VSSFile) ((Object[]) items.get(i))[0];
			String folder = (String) ((Object[]) items.get(i))[1];
			// A check out sends the target local folder. A get asks for the latest version by
			// passing an empty version and an empty label.
			SSWIResponse response = checkOut
					? HttpConnectionFactory.checkOutFile(_currentRepository, _currentUser, _currentUserPassword, file.getPath(), folder)
					: HttpConnectionFactory.getFile(_currentRepository, _currentUser, _currentUserPassword, file.getPath(), "", "");
			if (check(response, what + file.getPath())) {
				try {
					File local = writeLocal(response, folder, timeOption);
					// Value 2 of the answer is the version that was written.
					OutputFactory.addActivityMsg((checkOut ? "Checked out " : "Got ") + file.getPath() + " version " + response.getValues().get(2) + " to " + local);
				} catch (IOException ioe) {
					OutputFactory.addErrorMsg(what + file.getPath() + " : " + ioe.getMessage());
				}
			}
		}
	}

	private void checkOutClicked() {
		frmCheckOut dlg = showCheckOutDialog("Check Out");
		if (dlg.getDialogResult() == 1) {
			checkOut(dlg.getLocationString(), dlg.getRecursiveChecked(), dlg.getBuildTreeChecked(), dlg.getFileTimeOption());
		}
	}

	public void checkOut(String location, boolean recursive, boolean buildTree, int timeOption) {
		writeFiles(true, location, recursive, buildTree, timeOption);
		// Only check out refreshes afterwards; getLatestVersion leaves the grid unchanged.
		refresh();
	}

	private void checkInClicked() {
		frmCheckIn dlg = new frmCheckIn(this, true);
		dlg.setTitleItem("Check In " + String.join(", ", targetPaths()));
		String location = defaultLocation();
		// A grid file's own check-out folder, when it has one, replaces its working folder as the
		// suggested location.
		if (_gridTarget && !((VSSFile) _selectedFiles.get(0)).getCheckOutFolder().equals("")) {
			location = ((VSSFile) _selectedFiles.get(0)).getCheckOutFolder();
		}
		dlg.setLocationString(location);
		dlg.setRecursiveVisible(!_gridTarget);
		showDialog(dlg);
		if (dlg.getDialogResult() == 1) {
			checkIn(dlg.getLocationString(), dlg.getRecursiveValue(), dlg.getOverriteWorkingFolder(), dlg.getComment(), dlg.getRemoveLocalCopy());
		}
		dlg.dispose();
	}

	/** For a project, only the files this user has checked out are checked in. */
	public void checkIn(String location, boolean recursive, boolean overrideWorkingFolders, String comment, boolean removeLocalCopy) {
		boolean project = !_gridTarget;
		// overrideWorkingFolders is passed as buildTree. When it is set, each subproject's files
		// are looked for under location/subproject name instead of under their working folders.
		ArrayList items = collectFiles(location, recursive, overrideWorkingFolders);
		for (int i = 0; i < items.size(); i++) {
			VSSFile file = (VSSFile) ((Object[]) items.get(i))[0];
			// In a project pass, files not checked out by this user are skipped. Grid-selected
			// files are sent whatever their check-out state.
			if (project && !file.getCheckOutUser().equals(_currentUser)) {
				continue;
			}
			// The local copy is the file's name inside the folder collected for it.
			File local = new File((String) ((Object[]) items.get(i))[1], file.getText());
			try {
				String content = Base64.getEncoder().encodeToString(Files.readAllBytes(local.toPath()));
				if (check(HttpConnectionFactory.checkInFile(_currentRepository, _currentUser, _currentUserPassword, file.getPath(), content, local.lastModified(), comment), "Check in " + file.getPath())) {
					OutputFactory.addActivityMsg("Checked in " + file.getPath() + " from " + local);
					// The local copy is deleted only after the server accepted the check-in.
					if (removeLocalCopy) {
						local.delete();
					}
				}
			} catch (IOException ioe) {
				// A copy that cannot be read is logged and skipped, and the other files go on.
				OutputFactory.addErrorMsg("Check in " + file.getPath() + " : the local copy " + local + " can't be read");
			}
		}
		refresh();
	}

	private void undoCheckOutClicked() {
		frmUndoCheckOut dlg = new frmUndoCheckOut(this, true);
		dlg.setTitleString(String.join(", ", targetPaths()));
		dlg.setRecursiveVisible(!_gridTarget);
		showDialog(dlg);
		if (dlg.getDialogResult() == 1) {
			undoCheckOut(dlg.getRecursiveChecked(), dlg.getSelectedLocalAction());
		}
		dlg.dispose();
	}

	/** localAction: 0 replace the local copy with the server's version, 1 leave it, 2 delete it. */
	public void undoCheckOut(boolean recursive, int localAction) {
		boolean project = !_gridTarget;
		// Only the file list is used from collectFiles. Replacing and deleting act on each file's
		// check-out folder, not on the collected location.
		ArrayList items = collectFiles(defaultLocation(), recursive, false);
		for (int i = 0; i < items.size(); i++) {
			VSSFile file = (VSSFile) ((Object[]) items.get(i))[0];
			// As in checkIn, a project pass touches only this user's check-outs.
			if (project && !file.getCheckOutUser().equals(_currentUser)) {
				continue;
			}
			SSWIResponse response = HttpConnectionFactory.undoCheckOut(_currentRepository, _currentUser, _currentUserPassword, file.getPath());
			if (check(response, "Undo check out " + file.getPath())) {
				try {
					if (localAction == 0) {
						// The replaced copy gets the current time (option 1), not a stored time.
						writeLocal(response, file.getCheckOutFolder(), 1);
					} else if (localAction == 2) {
						// The deletion does not check whether a local copy existed.
						new File(file.getCheckOutFolder(), file.getText()).delete();
					}
					OutputFactory.addActivityMsg("Undid check out of " + file.getPath());
				} catch (IOException ioe) {
					OutputFactory.addErrorMsg("Undo check out " + file.getPath() + " : " + ioe.getMessage());
				}
			}
		}
		refresh();
	}

	// ----------------------------------------------------------------- properties and history

	public void showProperties() {
		VSSFile file = firstFile();
		if (file == null) {
			return;
		}
		frmFileProperties dlg = new frmFileProperties(this, true);
		dlg._currentRepository = _currentRepository;
		dlg._currentUser = _currentUser;
		dlg._currentUserPassword = _currentUserPassword;
		// dataBind loads the properties first. If it fails, the dialog is never shown, but it is
		// still disposed.
		if (dlg.dataBind(file.getPath())) {
			showDialog(dlg);
		}
		dlg.dispose();
	}

	public void showHistory() {
		VSSFile file = firstFile();
		if (file == null) {
			return;
		}
		frmFileHistory dlg = new frmFileHistory(this, true);
		dlg._currentRepository = _currentRepository;
		dlg._currentUser = _currentUser;
		dlg._currentUserPassword = _currentUserPassword;
		// Any {0} in the dialog's title is replaced by the file's name.
		dlg.setTitle(MessageFormat.format(dlg.getTitle(), file.getText()));
		// A pinned file passes its pinned version number, so "4" becomes 4; an unpinned file
		// passes -1.
		if (dlg.DataBind(file.getPath(), file.getPinned().equals("") ? -1 : Integer.parseInt(file.getPinned()))) {
			showDialog(dlg);
			// Result 5 means Get and result 6 means Diff, each using the versions chosen in the
			// dialog.
			if (dlg.getDialogResult() == 5) {
				getFileVersion(file, dlg._selectedVersion, dlg._selectedLabel);
			} else if (dlg.getDialogResult() == 6) {
				showDiff(file, dlg._selectedVersion, dlg._selectedSecondVersion);
			}
			// When the dialog asks for it, the grid fetches the project's files again even if the
			// dialog was cancelled.
			if (dlg._refreshRequired) {
				showFiles(_selectedFolder, true);
			}
		}
		dlg.dispose();
	}

	/** Writes the version, or the version the label marks, into the file's working folder. */
	public File getFileVersion(VSSFile file, int version, String label) {
		// Without a working folder there is nowhere to write, so nothing is fetched.
		if (file.getWorkingFolder().equals("")) {
			OutputFactory.addErrorMsg("Get " + file.getPath() + " : no working folder is set for " + file.getPathPart());
			return null;
		}
		// A label wins over a version number. With a label the version is sent empty; without one,
		// version 7 is sent as "7".
		SSWIResponse response = HttpConnectionFactory.getFile(_currentRepository, _currentUser, _currentUserPassword, file.getPath(), label.equals("") ? Integer.toString(version) : "", label);
		if (!check(response, "Get " + file.getPath())) {
			return null;
		}
		try {
			// The written copy gets the current time as its modified time.
			File local = writeLocal(response, file.getWorkingFolder(), 1);
			OutputFactory.addActivityMsg("Got " + file.getPath() + " version " + response.getValues().get(2) + " to " + local);
			return local;
		} catch (IOException ioe) {
			OutputFactory.addErrorMsg("Get " + file.getPath() + " : " + ioe.getMessage());
			return null;
		}
	}

	private List<String> versionLines(VSSFile file, int version) {
		SSWIResponse response = HttpConnectionFactory.getFile(_currentRepository, _currentUser, _currentUserPassword, file.getPath(), Integer.toString(version), "");
		if (!check(response, "Diff " + file.getPath())) {
			return null;
		}
		// Content is decoded as UTF-8 and split on "\n" with limit -1, so trailing empty lines are
		// kept: "a\nb\n" gives "a", "b", "". A "\r" from CRLF text stays at the end of each line.
		return Arrays.asList(new String(Base64.getDecoder().decode(response.getValues().get(1).toString()), StandardCharsets.UTF_8).split("\n", -1));
	}

	/**
	 * A unified diff from the older version to the newer one, or from the version to the local copy
	 * in the working folder when secondVersion is 0; "" when they are identical, null on failure.
	 */
	public String diffVersions(VSSFile file, int version, int secondVersion) {
		// With two versions the lower number is the base, whatever order they come in, so (5, 3)
		// diffs 3 against 5. With secondVersion 0, version is the base and the local file is the
		// revised side.
		int older = secondVersion == 0 ? version : Math.min(version, secondVersion);
		List<String> original = versionLines(file, older);
		List<String> revised;
		String revisedName;
		if (secondVersion == 0) {
			File local = new File(file.getWorkingFolder(), file.getText());
			revisedName = local.toString();
			try {
				// The local copy is read with the same UTF-8 decoding and splitting as the
				// versions.
				revised = Arrays.asList(new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8).split("\n", -1));
			} catch (IOException ioe) {
				OutputFactory.addErrorMsg("Diff " + file.getPath() + " : the local copy " + local + " can't be read");
				return null;
			}
		} else {
			int newer = Math.max(version, secondVersion);
			revisedName = file.getPath() + " version " + newer;
			revised = versionLines(file, newer);
		}
		// Either failure has already been logged by check or by the catch above, so null is
		// returned without another message.
		if (original == null || revised == null) {
			return null;
		}
		Patch<String> patch = DiffUtils.diff(original, revised);
		// No deltas means the sides are identical. That is returned as "" so showDiff can tell it
		// apart from a failure.
		if (patch.getDeltas().isEmpty()) {
			return "";
		}
		// Each change is shown with 3 lines of context, and the base is labeled "path version N".
		return String.join("\n", UnifiedDiffUtils.generateUnifiedDiff(file.getPath() + " version " + older, revisedName, original, patch, 3));
	}

	private void showDiff(VSSFile file, int version, int secondVersion) {
		String diff = diffVersions(file, version, secondVersion);
		// A failed diff was already logged, so nothing is shown.
		if (diff == null) {
			return;
		}
		if (diff.equals("")) {
			JideOptionPane.showMessageDialog(this, "The files are identical.", "Diff", JideOptionPane.INFORMATION_MESSAGE);
			return;
		}
		JTextArea text = new JTextArea(diff, 20, 70);
		text.setEditable(false);
		// A monospaced font keeps the diff's columns aligned.
		text.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12));
		JideOptionPane.showMessageDialog(this, new JScrollPane(text), "Diff " + file.getPath(), JideOptionPane.PLAIN_MESSAGE);
	}
}
