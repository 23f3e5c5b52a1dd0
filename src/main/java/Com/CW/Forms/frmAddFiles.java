/*
 * Gathers local file paths for adding to a project: checking folders or files in the two panels
 * adds their paths to one shared list, and after an OK result the caller reads that list through
 * getSelectedFiles. The constructor gives the same list object to both panels before the tree is
 * built, so the panels and this form all edit one list. A folder check adds or removes every plain
 * file directly inside that folder, and it rebuilds the right panel when that panel lists the same
 * folder. A file check edits the list and then re-applies the left tree's marks while its ignore
 * flag is set.
 */
package Com.CW.Forms;

import Com.CW.Data.FileWrapper;
import Com.CW.Forms.Events.FileSelectedEvent;
import Com.CW.Forms.Events.FileSelectedEventListener;
import Com.CW.Forms.Events.FolderSelectedEvent;
import Com.CW.Forms.Events.FolderSelectedEventListener;
import Com.CW.OutputFactory;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Add Files: the local folders on the left, the files of the selected folder on the right. Both
 * panels share one list of the selected file paths, which the caller reads once the dialog closes
 * with OK.
 */
public class frmAddFiles extends frmBaseDialog implements FolderSelectedEventListener, FileSelectedEventListener
{
    /**
     * Holds path strings from File.toString(). Each add follows a remove or a contains test, so a
     * path is stored at most once. getSelectedFiles returns this list object itself, not a copy.
     */
    private ArrayList _selectedFiles = new ArrayList();

    public frmAddFiles(Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
        // Both panels get the list while it is still empty and before buildTree runs, so they
        // start from the same selection.
        pnlLeft.setSelectedFile(_selectedFiles);
        pnlRight.setSelectedFile(_selectedFiles);
        pnlLeft.buildTree();
        // The listeners are attached after buildTree, so folder events raised while the tree is
        // built are not delivered to this form.
        pnlLeft.addFolderSelectedEventListener(this);
        pnlRight.addFileSelectedEventListener(this);
        // Enter presses OK, which goes through CloseClicked to record result 1 and hide the
        // dialog.
        getRootPane().setDefaultButton(btnOK);
    }

    public ArrayList getSelectedFiles()
    {
        return _selectedFiles;
    }

    private void initComponents()
    {
        pnlLeft = new pnlAddFilesLeft();
        pnlRight = new pnlAddFilesRight();
        btnOK = new JButton();
        btnCancel = new JButton();
        btnHelp = new JButton();

        // The window does not close by itself. The window listener below sends the close to
        // formWindowClosing, which hides the dialog with the Cancel result.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setTitle("Add Files");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        btnOK.setText("OK");
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        btnHelp.setText("Help");
        btnHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnHelpActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The left panel prefers 330 pixels of width and the right panel 400, and both can grow
        // with the window. The button row is aligned to the trailing edge under them.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(pnlLeft, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlRight, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(btnOK)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnCancel)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnHelp)))
                .addContainerGap())
        );
        // Both panels share one row with a preferred height of 330, and the three buttons line up
        // on their text baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlLeft, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
                    .add(pnlRight, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnOK)
                    .add(btnCancel)
                    .add(btnHelp))
                .addContainerGap())
        );
        // pack sizes the dialog to these preferred sizes.
        pack();
    }

    private void btnOKActionPerformed(ActionEvent evt)
    {
        CloseClicked();
    }

    private void btnCancelActionPerformed(ActionEvent evt)
    {
        CancelClicked();
    }

    private void btnHelpActionPerformed(ActionEvent evt)
    {
        // OutputFactory looks for Help/ADDFILES.html and shows the help index when that page is
        // absent.
        OutputFactory.showHelp("ADDFILES");
    }

    private void formWindowClosing(WindowEvent evt)
    {
        // Closing the window counts as Cancel, so the caller sees result 2 and does not read the
        // list.
        CancelClicked();
    }

    /**
     * Adds or removes the plain files directly in the folder, then shows the change on the right
     * when that folder is the one listed there.
     */
    private void selectFolderFiles(FileWrapper fw, boolean select)
    {
        // listFiles returns null for a path that is not a directory or cannot be read. In that
        // case nothing changes and the right panel is not rebuilt.
        File[] files = fw.getFile().listFiles();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            // Only plain files are handled, so checking a folder does not reach into its
            // subfolders.
            if (files[i].isFile()) {
                // Removing first keeps one copy of each path. For a folder holding a.txt and a
                // subfolder sub, checking it twice still leaves one a.txt entry, unchecking
                // removes that entry, and sub is never added.
                _selectedFiles.remove(files[i].toString());
                if (select) {
                    _selectedFiles.add(files[i].toString());
                }
            }
        }
        // The right panel's folder label holds the path of the folder it lists. That panel is
        // rebuilt only when the label matches, so its marks show the changed list.
        if (pnlRight.lblFolder.getText().equals(fw.getFile().toString())) {
            pnlRight.setSelectedFolder(fw);
        }
    }

    /**
     * Makes the left tree's check marks follow the list without reporting them as user checks.
     */
    private void followSelectedFiles()
    {
        // The flag is set only for this one checkTreeNode pass and is cleared again right after
        // it.
        pnlLeft._ignoreCheckBoxChanges = true;
        pnlLeft.checkTreeNode(null);
        pnlLeft._ignoreCheckBoxChanges = false;
    }

    public void folderSelected(FolderSelectedEvent event)
    {
        // Selecting a folder without checking it only changes what the right panel lists; the list
        // itself is untouched.
        pnlRight.setSelectedFolder(event.getTreeCell());
    }

    public void folderChecked(FolderSelectedEvent event)
    {
        selectFolderFiles(event.getTreeCell(), true);
    }

    public void folderUnchecked(FolderSelectedEvent event)
    {
        selectFolderFiles(event.getTreeCell(), false);
    }

    /**
     * Selecting a file without checking it changes nothing here.
     */
    public void fileSelected(FileSelectedEvent event)
    {
    }

    public void fileChecked(FileSelectedEvent event)
    {
        // The contains test keeps the path unique if the same check arrives twice.
        if (!_selectedFiles.contains(event.getTreeCell().getFile().toString())) {
            _selectedFiles.add(event.getTreeCell().getFile().toString());
        }
        followSelectedFiles();
    }

    public void fileUnchecked(FileSelectedEvent event)
    {
        // remove drops the single stored copy. A path that is not in the list leaves the list
        // unchanged.
        _selectedFiles.remove(event.getTreeCell().getFile().toString());
        // The tree is re-marked after every file change, so its marks follow the new list.
        followSelectedFiles();
    }

    private JButton btnCancel;
    private JButton btnHelp;
    private JButton btnOK;
    private pnlAddFilesLeft pnlLeft;
    private pnlAddFilesRight pnlRight;
}
