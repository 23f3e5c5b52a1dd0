/*
 * A Swing panel that shows the local file system as a tree with a check box on each folder, filled
 * in lazily as the user expands it. Drive roots become top-level nodes under a hidden root. A
 * folder that has subfolders gets a "Loading..." placeholder child, and the placeholder is swapped
 * for real children the first time the folder is expanded. The list handed in through
 * setSelectedFile decides which folders are checked, and checkTreeNode re-applies it after each
 * user check change. Checking, unchecking and plain row selection are reported to registered
 * FolderSelectedEventListener objects, while the shared _ignoreCheckBoxChanges flag keeps the
 * panel's own check changes from being reported. setSelectedFile must run before buildTree.
 */
package Com.CW.Forms;

import Com.CW.Data.FileWrapper;
import Com.CW.Data.SSWIResponse;
import Com.CW.Forms.Events.FolderSelectedEvent;
import Com.CW.Forms.Events.FolderSelectedEventListener;
import Com.CW.HttpConnectionFactory;
import Com.CW.OutputFactory;
import Com.CW.SSWIIconsFactory;

import java.awt.Cursor;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JFileChooser;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class pnlAddFilesLeft extends javax.swing.JPanel {

    /**
     * Paths of chosen items, matched by their toString prefix against folder paths, so every
     * folder on the way to a chosen item is checked. It stays null until setSelectedFile runs, and
     * every loop below calls size() on it.
     */
    ArrayList _selectedFiles = null;
    /**
     * Raised while the panel changes check boxes itself or handles a selection or expansion. The
     * check-box listener then returns early, so those changes are not reported as user checks.
     */
    public boolean _ignoreCheckBoxChanges;

    public pnlAddFilesLeft() {
        initComponents();
        // The Exclude button is hidden, but its action handler stays attached.
        btnExclude.setVisible(false);
    }

    /**
     * Builds a fresh model each call and adds three more listeners to the tree each call. It reads
     * _selectedFiles, so setSelectedFile must already have run.
     */
    public void buildTree() {
        DefaultMutableTreeNode root = null;
        DefaultMutableTreeNode top = null;
        DefaultMutableTreeNode placeholder = null;
        File[] roots;
        File[] subFolders;
        int i = 0;

        // Change icons
        DefaultTreeCellRenderer cellRenderer = (DefaultTreeCellRenderer) ((com.jidesoft.swing.CheckBoxTreeCellRenderer) treeMain.getCellRenderer()).getActualTreeRenderer();
        // Dig-in is turned off so each folder's box is checked on its own rather than through its
        // parent or children.
        treeMain.getCheckBoxTreeSelectionModel().setDigIn(false);
        cellRenderer.setLeafIcon(SSWIIconsFactory.getImageIcon(SSWIIconsFactory.Standard.TREELEAF));

        // All three icons use the same image, so folders look alike whether open, closed or
        // without children.
        cellRenderer.setOpenIcon(SSWIIconsFactory.getImageIcon(SSWIIconsFactory.Standard.TREELEAF));
        cellRenderer.setClosedIcon(SSWIIconsFactory.getImageIcon(SSWIIconsFactory.Standard.TREELEAF));

        // no root
        root = new DefaultMutableTreeNode("ROOT", true);
        // The hidden "ROOT" node carries a plain string, not a FileWrapper; handlers below that
        // cast user objects must allow for it.
        treeMain.setExpandsSelectedPaths(true);
        treeMain.setModel(new DefaultTreeModel(root));

        // Root handles stay visible so the drive roots can be expanded although their parent is
        // hidden.
        treeMain.setShowsRootHandles(true);
        treeMain.setRootVisible(false);

        // Get Roots
        roots = File.listRoots();
        String tempPath;
        while (i < roots.length) {
            top = new DefaultMutableTreeNode(new FileWrapper(roots[i]));
            com.jidesoft.swing.CheckBoxTreeSelectionModel cbtsm = treeMain.getCheckBoxTreeSelectionModel();
            // A drive is checked when any selected entry starts with its path; e.g. root "C:\" and
            // entry "C:\data\a.txt" match. No separator is appended here, unlike in checkTreeNode.
            for (int j = 0; j < _selectedFiles.size(); j++) {
                tempPath = _selectedFiles.get(j).toString();
                if (tempPath.startsWith(roots[i].toString())) {
                    // The path is built from root and top directly, before top is attached at the
                    // next step.
                    cbtsm.addSelectionPath(new TreePath(new Object[] { root, top }));
                }
            }

            root.add(top);

            // listFiles returns null for an unreadable drive, such as an empty removable one; that
            // drive then gets no placeholder and shows as a leaf.
            subFolders = roots[i].listFiles(new FileFilter() {

                public boolean accept(File pathname) {
                    return pathname.isDirectory();
                }
            });

            if (subFolders != null) {
                if (subFolders.length != 0) {
                    // make sure that everything loads on the fly
                    placeholder = new DefaultMutableTreeNode("Loading...");
                    top.add(placeholder);
                }
            }
            i++;
        }

        // These two calls come before any listener below is attached, so no folderSelected event
        // fires for them.
        treeMain.setSelectionPath(new TreePath(root));
        treeMain.expandPath(new TreePath(root));

        // Listens to check-box changes, which are separate from ordinary row selection.
        treeMain.getCheckBoxTreeSelectionModel().addTreeSelectionListener(
                new TreeSelectionListener() {

                    public void valueChanged(TreeSelectionEvent event) {
                        // Ignore check box changes made while the tree is being updated
                        if (_ignoreCheckBoxChanges) {
                            return;
                        }

                        // The node whose box changed; its user object is cast to FileWrapper, so
                        // checking the hidden root would throw here.
                        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) event.getPath().getLastPathComponent();
                        if (event.isAddedPath()) { //added
                            // _selectedFiles is the same list object given to setSelectedFile, so
                            // a change a listener makes to it shows up in the re-check that
                            // follows. The flag keeps that re-check from firing events again.
                            fireFolderCheckedEvent((FileWrapper) selectedNode.getUserObject(), event.getPath());
                            _ignoreCheckBoxChanges = true;
                            checkTreeNode(null);
                            _ignoreCheckBoxChanges = false;
                        } else { //removed
                            fireFolderUnCheckedEvent((FileWrapper) selectedNode.getUserObject(), event.getPath());
                            _ignoreCheckBoxChanges = true;
                            checkTreeNode(null);
                            _ignoreCheckBoxChanges = false;
                        }

                    }
                });


        // Row selection rather than check state; the flag is raised while listeners run so any
        // boxes they change are not reported as checks.
        treeMain.addTreeSelectionListener(new TreeSelectionListener() {

            public void valueChanged(TreeSelectionEvent event) {

                try {
                    _ignoreCheckBoxChanges = true;
                    DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) event.getNewLeadSelectionPath().getLastPathComponent();
                    fireFolderSelectedEvent((FileWrapper) selectedNode.getUserObject(), event.getNewLeadSelectionPath());
                    _ignoreCheckBoxChanges = false;

                } catch (Exception ex) {
                    // A cleared selection (null lead path), or a node whose user object is not a
                    // FileWrapper, throws inside the try; it is logged here and the flag lowered.
                    OutputFactory.addDebugMsg("Ignored the following error @ addTreeSelectionListener.valueChanged : " + ex.toString());
                    _ignoreCheckBoxChanges = false;
                }
            }
        });

        // Loads a folder's children lazily on its first expansion.
        treeMain.addTreeExpansionListener(new TreeExpansionListener() {

            public void treeExpanded(TreeExpansionEvent event) {
                // working() and ready() need the panel to be inside a window's root pane.
                working();
                _ignoreCheckBoxChanges = true;
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) event.getPath().getLastPathComponent();

                // Only a node whose single child is the placeholder needs loading. Nodes with zero
                // or several children are already loaded or have no subfolders.
                if (node.getChildCount() != 1) { //already populated
                    _ignoreCheckBoxChanges = false;
                    ready();
                    return;
                }

                // Placeholders are matched by reference to the same "Loading..." literal that
                // every placeholder in this class is built with.
                if (((DefaultMutableTreeNode) node.getChildAt(0)).getUserObject().toString() == "Loading...") {
                    bindTree(node, (FileWrapper) node.getUserObject());
                } else {
                    _ignoreCheckBoxChanges = false;
                    ready();
                    return;
                }

                // Only the subtree of the expanded node is re-checked, so the checks of freshly
                // loaded children follow _selectedFiles.
                checkTreeNode(node);
                _ignoreCheckBoxChanges = false;
                ready();
            }

            public void treeCollapsed(TreeExpansionEvent event) {
            }
        });
    }

    /**
     * Walks breadth-first from startingnode, or, when startingnode is null, from the selected node
     * or from the hidden root when nothing is selected. Each node is checked if some selected
     * entry starts with its path plus a separator, and unchecked otherwise. An empty
     * _selectedFiles list unchecks every node it visits.
     */
    public void checkTreeNode(DefaultMutableTreeNode startingnode) {
        if (startingnode == null) {
            // Falls back to the selected row, then to the hidden root.
            startingnode = (DefaultMutableTreeNode) (treeMain.getSelectionPath() == null ? treeMain.getModel().getRoot() : treeMain.getSelectionPath().getLastPathComponent());
        }

        Enumeration nodes = startingnode.breadthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            int checkNode = 0;
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            // Placeholders are skipped; the nodes after them are still walked.
            if (node.getUserObject().toString() == "Loading...") {
                continue;
            }

            for (int j = 0; j < _selectedFiles.size(); j++) {
                String folderPath;
                try {
                    folderPath = ((FileWrapper) node.getUserObject()).getFile().toString();
                    // The trailing separator keeps "C:\data" from matching an entry under
                    // "C:\database": "C:\database\x" does not start with "C:\data\".
                    if (!folderPath.endsWith(File.separator)) {
                        folderPath += File.separator;
                    }
                    if (_selectedFiles.get(j).toString().startsWith(folderPath)) {
                        treeMain.getCheckBoxTreeSelectionModel().addSelectionPath(new TreePath(node.getPath()));
                        checkNode = 1;
                        break;
                    }
                } catch (Exception ex) {
                    // The hidden "ROOT" node ends up here, since its string user object fails the
                    // FileWrapper cast. It logs once per entry, finds no match, and is then
                    // removed from the checks.
                    OutputFactory.addDebugMsg("Ignored Exception @ pnlAddFilesLeft.checkTreeNodes : " + ex.toString());
                }
            }
            if (checkNode != 1) {
                treeMain.getCheckBoxTreeSelectionModel().removeSelectionPath(new TreePath(node.getPath()));
            }
        }
    }

    /**
     * Replaces topNode's children with one node per subfolder of fw's file. Each new child gets a
     * placeholder if it has subfolders itself, so a single expansion loads only one level.
     */
    private void bindTree(DefaultMutableTreeNode topNode, FileWrapper fw) {
        working();
        // Find all folders within this folder
        File folder = fw.getFile();
        File[] subFolders = folder.listFiles(new FileFilter() {

            public boolean accept(File pathname) {
                return pathname.isDirectory();
            }
        });

        // A folder deleted or made unreadable since it was listed has no subfolders to show.
        if (subFolders == null) {
            // An empty array lets the code below clear the placeholder and leave the folder with
            // no children.
            subFolders = new File[0];
        }

        DefaultMutableTreeNode top, child;
        top = topNode;
        // Removes the placeholder along with any other children.
        top.removeAllChildren();

        // for each sub folder
        for (int j = 0; j < subFolders.length; j++) {
            child = new DefaultMutableTreeNode(new FileWrapper(subFolders[j]));
            for (int k = 0; k < _selectedFiles.size(); k++) {
                com.jidesoft.swing.CheckBoxTreeSelectionModel cbtsm = treeMain.getCheckBoxTreeSelectionModel();
                // Prefix test without a separator, as for drive roots; e.g. a subfolder "C:\data"
                // matches an entry "C:\data2\x". The check path is built from top's path plus the
                // child before the child is attached.
                if (_selectedFiles.get(k).toString().startsWith(subFolders[j].toString())) {
                    cbtsm.addSelectionPath(new TreePath(top.getPath()).pathByAddingChild(child));
                }
            }

            top.add(child);

            // bind child node if it has sub folders.
            File[] childSubFolders = subFolders[j].listFiles(new FileFilter() {

                public boolean accept(File pathname) {
                    return pathname.isDirectory();
                }
            });

            if (childSubFolders != null) {
                if (childSubFolders.length != 0) {
                    DefaultMutableTreeNode placeholder = new DefaultMutableTreeNode("Loading...");
                    child.add(placeholder);
                }
            }
        }

        ((DefaultTreeModel) treeMain.getModel()).reload(top);

        ready();
    }

    private void ready() {
        // The cursor is set on the window holding this panel's root pane, so it shows over the
        // whole window.
        getRootPane().getParent().setCursor(Cursor.getDefaultCursor());
    }

    private void working() {
        getRootPane().getParent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    /**
     * Builds the label, the check-box tree in a scroll pane, and the two buttons stacked to the
     * left of the tree.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        treeMain = new com.jidesoft.swing.CheckBoxTree();
        btnExclude = new javax.swing.JButton();
        btnBrowse = new javax.swing.JButton();

        jLabel1.setText("Local File System");

        treeMain.setMaximumSize(new java.awt.Dimension(25, 64));
        jScrollPane1.setViewportView(treeMain);

        btnExclude.setText("Exclude...");
        btnExclude.setDefaultCapable(false);
        btnExclude.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnExcludeActionPerformed(evt);
            }
        });

        btnBrowse.setText("Browse...");
        btnBrowse.setDefaultCapable(false);
        btnBrowse.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBrowseActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false).add(btnExclude, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(btnBrowse, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 236, Short.MAX_VALUE)).add(layout.createSequentialGroup().add(jLabel1).addContainerGap(239, Short.MAX_VALUE)))));
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().add(jLabel1).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 285, Short.MAX_VALUE).add(layout.createSequentialGroup().add(btnBrowse).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(btnExclude).addContainerGap()))));
    }//GEN-END:initComponents

    private void btnExcludeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnExcludeActionPerformed

        // Fetches the exclusion lists. Value 0 goes to the file exclusions and value 1 to the
        // folder exclusions, so the response must hold at least two values.
        SSWIResponse asr = HttpConnectionFactory.getExclusionLists();

        frmExclusions exclude = new frmExclusions(null, true);
        exclude.setFileExclusions(asr.getValues().get(0).toString());
        exclude.setFolderExclusions(asr.getValues().get(1).toString());
        exclude.setLocationRelativeTo(this.getParent());
        exclude.setVisible(true);
}//GEN-LAST:event_btnExcludeActionPerformed

    /**
     * Adds the chosen folder as another top-level node under the hidden root, next to the drive
     * roots. Choosing the same folder again adds a second node for it.
     */
    private void btnBrowseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnBrowseActionPerformed

        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        // If they selected something
        int i = chooser.showDialog(this, "Select Directory to add files from...");
        if (i == JFileChooser.APPROVE_OPTION) {
            String folderPath = chooser.getSelectedFile().getPath();

            DefaultMutableTreeNode top, folderNode;
            top = (DefaultMutableTreeNode) treeMain.getModel().getRoot();

            folderNode = new DefaultMutableTreeNode(new FileWrapper(new File(folderPath)));
            for (int j = 0; j < _selectedFiles.size(); j++) {
                com.jidesoft.swing.CheckBoxTreeSelectionModel cbtsm = treeMain.getCheckBoxTreeSelectionModel();
                // A prefix match on the chosen folder's path, with no separator appended, checks
                // the new node.
                if (_selectedFiles.get(j).toString().startsWith(folderPath)) {
                    cbtsm.addSelectionPath(new TreePath(new Object[] { top, folderNode }));
                }
            }

            top.add(folderNode);

            // bind the chosen folder's node if it has sub folders.
            File[] subFolders = new File(folderPath).listFiles(new FileFilter() {

                public boolean accept(File pathname) {
                    return pathname.isDirectory();
                }
            });

            if (subFolders != null) {
                if (subFolders.length != 0) {
                    DefaultMutableTreeNode placeholder = new DefaultMutableTreeNode("Loading...");
                    folderNode.add(placeholder);
                }
            }

            ((DefaultTreeModel) treeMain.getModel()).reload(top);
        }
}//GEN-LAST:event_btnBrowseActionPerformed
    private javax.swing.JButton btnBrowse;
    private javax.swing.JButton btnExclude;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    private com.jidesoft.swing.CheckBoxTree treeMain;
    // End of variables declaration//GEN-END:variables
    //  =========================================================================
    //  ======================= Register folder listener ========================
    //  =========================================================================
    /**
     * Adds a FolderSelectedEventListener to this GUI
     *
     * @param listener Listener to be added
     */
    public void addFolderSelectedEventListener(FolderSelectedEventListener listener) {
        // Listeners are kept in the private listenerList declared below, whose initializer runs
        // before the constructor body.
        listenerList.add(FolderSelectedEventListener.class, listener);
    }

    /**
     * Removes a FolderSelectedEventListener from this GUI
     *
     * @param listener Listener to be removed
     */
    public void removeFolderSelectedEventListener(FolderSelectedEventListener listener) {
        listenerList.remove(FolderSelectedEventListener.class, listener);
    }
    /**
     * It hides the listenerList field JPanel inherits from JComponent, so these listeners are kept
     * apart from the component's own.
     */
    private EventListenerList listenerList = new EventListenerList();

    /**
     * Fires a FolderSelectedEventListener event to all registered listeners
     *
     * @param fw Selected folder
     * @param tp TreePath of object
     */
    protected void fireFolderSelectedEvent(FileWrapper fw, TreePath tp) {
        Object[] listeners = listenerList.getListenerList();
        // The array holds class and listener in pairs and is walked from the end, so the listener
        // added last is called first. With two listeners the length is 4, and i takes the values 2
        // and then 0.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == FolderSelectedEventListener.class) {
                ((FolderSelectedEventListener) listeners[i + 1]).folderSelected(new FolderSelectedEvent(this, fw, tp));
            }
        }
    }

    /**
     * Fires a FolderSelectedEventListener event to all registered listeners
     *
     * @param fw File to be added
     * @param tp TreePath of object
     */
    protected void fireFolderCheckedEvent(FileWrapper fw, TreePath tp) {
        // Same walk as fireFolderSelectedEvent, but it calls folderChecked, and each listener
        // receives its own event object.
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == FolderSelectedEventListener.class) {
                ((FolderSelectedEventListener) listeners[i + 1]).folderChecked(new FolderSelectedEvent(this, fw, tp));
            }
        }
    }

    /**
     * Fires a FolderSelectedEventListener event to all registered listeners
     *
     * @param fw File to be removed
     * @param tp TreePath of object
     */
    protected void fireFolderUnCheckedEvent(FileWrapper fw, TreePath tp) {
        // Same walk again, calling folderUnchecked.
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == FolderSelectedEventListener.class) {
                ((FolderSelectedEventListener) listeners[i + 1]).folderUnchecked(new FolderSelectedEvent(this, fw, tp));
            }
        }
    }

    void setSelectedFile(java.util.ArrayList aList) {
        // Keeps the caller's list itself, not a copy, so the checks computed later follow whatever
        // the caller puts in it.
        _selectedFiles = aList;
    }

    /**
     * A null tp falls back to the selected row, which must then exist. The flag is not raised
     * here, so the check-box listener reports the change unless the caller has set
     * _ignoreCheckBoxChanges.
     */
    void uncheckTreeNodesFromFolder(FileWrapper fw, TreePath tp) {
        if (tp == null) {
            tp = treeMain.getSelectionPath();
        }
        treeMain.getCheckBoxTreeSelectionModel().removeSelectionPath(new TreePath(tp.getPath()));
    }

    /**
     * Mirrors uncheckTreeNodesFromFolder, adding the path to the checks; the same null and flag
     * rules apply.
     */
    void checkTreeNodesFromFolder(FileWrapper fw, TreePath tp) {
        if (tp == null) {
            tp = treeMain.getSelectionPath();
        }
        treeMain.getCheckBoxTreeSelectionModel().addSelectionPath(new TreePath(tp.getPath()));
    }

    /**
     * Returns the checked paths from the check-box model, not the row selection.
     */
    public TreePath[] getSelectedFolders() {
        com.jidesoft.swing.CheckBoxTreeSelectionModel cbtsm = treeMain.getCheckBoxTreeSelectionModel();
        return cbtsm.getSelectionPaths();
    }
}
