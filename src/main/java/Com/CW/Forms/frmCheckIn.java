/*
 * Builds a dialog that collects a source folder path, a free-text comment and three option flags
 * for a check-in, and exposes them through getters that read the live components. The constructor
 * lays out the controls and then makes OK the root pane default, so Enter activates it. Browse
 * replaces the path with a directory picked in a chooser. OK goes to the inherited CloseClicked,
 * while Cancel and the window's close button both go to CancelClicked, so closing the window
 * counts as cancelling. Callers may preset the path and title and hide the two folder-related
 * checkboxes before showing the dialog.
 */
package Com.CW.Forms;

import Com.CW.OutputFactory;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class frmCheckIn extends frmBaseDialog {
    
    /**
     * initComponents must run first because btnOK stays null until it creates the buttons; setting
     * the default button earlier would pass null and Enter would trigger nothing.
     */
    public frmCheckIn(Frame parent,boolean modal) {
        super(parent,modal);
        initComponents();
        this.getRootPane().setDefaultButton(btnOK);
    }
    
    /**
     * Returns the text exactly as typed or picked, without trimming or checking that the folder
     * exists; an empty field gives an empty string.
     */
    public String getLocationString()
    {
        return txtFrom.getText();
    }
    
    public boolean getRemoveLocalCopy()
    {
        return chkRemoveLocalCopy.isSelected();
    }
    
    /**
     * Reads the checkbox even while setRecursiveVisible(false) hides it, so a hidden box still
     * reports whatever state it had when it was hidden.
     */
    public boolean getRecursiveValue()
    {
        return chkRecursive.isSelected();
    }
    public boolean getOverriteWorkingFolder()
    {
        return chkOverrideWorkingFolder.isSelected();
    }
    
    public String getComment()
    {
        return txtComment.getText();
    }
    /**
     * Overwrites whatever is in the field, and a later Browse choice replaces this value.
     */
    public void setLocationString(String location)
    {
        txtFrom.setText(location);
    }
    
    public void setTitleItem(String title)
    {
        setTitle(title);
    }
    
    /**
     * The recursive and override boxes always appear or disappear together, and hiding them does
     * not clear their selection.
     */
    public void setRecursiveVisible(boolean show){
        if(show){
            chkRecursive.setVisible(true);
            chkOverrideWorkingFolder.setVisible(true);
        }else{
            chkRecursive.setVisible(false);
            chkOverrideWorkingFolder.setVisible(false);
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Every component field is created here before any listener or layout refers to it.
        jLabel1 = new javax.swing.JLabel();
        txtFrom = new javax.swing.JTextField();
        btnOK = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();
        btnDiff = new javax.swing.JButton();
        btnHelp = new javax.swing.JButton();
        btnBrowse = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtComment = new javax.swing.JTextArea();
        chkRecursive = new javax.swing.JCheckBox();
        chkRemoveLocalCopy = new javax.swing.JCheckBox();
        jLabel2 = new javax.swing.JLabel();
        chkOverrideWorkingFolder = new javax.swing.JCheckBox();

        // The close button does not hide the dialog by itself; the listener below routes the close
        // to CancelClicked, which gives the same result as pressing Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        // Associates the label with the path field for assistive technology.
        jLabel1.setLabelFor(txtFrom);
        jLabel1.setText("From:");

        btnOK.setText("OK");
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        btnDiff.setText("Diff");

        btnHelp.setText("Help");
        btnHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnHelpActionPerformed(evt);
            }
        });

        btnBrowse.setText("Browse...");
        btnBrowse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBrowseActionPerformed(evt);
            }
        });

        // Twenty columns by five rows sets the text area's preferred size, which the scroll pane
        // adopts as its viewport size before the layout stretches it.
        txtComment.setColumns(20);
        txtComment.setRows(5);
        jScrollPane1.setViewportView(txtComment);

        chkRecursive.setText("Recursive");
        // An empty border and zero margin strip the checkbox padding, so its box lines up with the
        // labels above and below.
        chkRecursive.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkRecursive.setMargin(new java.awt.Insets(0, 0, 0, 0));

        chkRemoveLocalCopy.setText("Remove Local copy");
        chkRemoveLocalCopy.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkRemoveLocalCopy.setMargin(new java.awt.Insets(0, 0, 0, 0));

        jLabel2.setLabelFor(txtComment);
        jLabel2.setText("Comment:");

        chkOverrideWorkingFolder.setText("Override working folders");
        chkOverrideWorkingFolder.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkOverrideWorkingFolder.setMargin(new java.awt.Insets(0, 0, 0, 0));

        // Uses the swing-layout GroupLayout on the content pane, where every component must be
        // placed in both the horizontal and the vertical groups or the layout cannot position it.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, a left column holds the From row, the checkboxes and the Comment label,
        // and a right column stacks the four buttons. That column is non-resizable and each button
        // may grow, so all buttons take the width of the widest. The comment area spans both
        // columns and starts 416 pixels wide.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(2, jScrollPane1, GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(jLabel1)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtFrom, GroupLayout.DEFAULT_SIZE, 223, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnBrowse))
                            .add(chkRemoveLocalCopy)
                            .add(layout.createSequentialGroup()
                                .add(chkRecursive)
                                .add(27, 27, 27)
                                .add(chkOverrideWorkingFolder))
                            .add(jLabel2))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(2, btnHelp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(2, btnDiff, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(2, btnCancel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(2, btnOK, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // Vertically, OK shares a baseline with the From row, and Cancel, Diff and Help stack
        // below it beside the checkboxes. A fixed 27-pixel gap separates the two checkbox rows, a
        // stretchable gap pushes the Comment label down, and the comment area takes the remaining
        // height from a preferred 106 pixels.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(btnOK)
                    .add(btnBrowse)
                    .add(txtFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(layout.createSequentialGroup()
                        .add(btnCancel)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnDiff)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnHelp))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(chkRecursive)
                            .add(chkOverrideWorkingFolder))
                        .add(27, 27, 27)
                        .add(chkRemoveLocalCopy)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jLabel2)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 106, Short.MAX_VALUE)
                .addContainerGap())
        );
        // pack sizes the dialog to the preferred sizes computed by the layout, so it has to come
        // after both groups are set.
        pack();
    }

    /**
     * Passes the help topic key "CheckIn" to OutputFactory.
     */
    private void btnHelpActionPerformed(ActionEvent evt) {
        OutputFactory.showHelp("CheckIn");
    }

    private void btnBrowseActionPerformed(ActionEvent evt) {
        // A new chooser is created on each click, so it opens at its default directory rather than
        // at the current path.
        JFileChooser fc;
        fc = new JFileChooser();
        // Restricts the selection to directories, so the returned file is a folder.
        fc.setFileSelectionMode(javax.swing.JFileChooser.DIRECTORIES_ONLY);
        // showDialog blocks until the chooser closes and uses its second argument as the approve
        // button text; any result other than APPROVE_OPTION, such as cancelling, leaves the path
        // field unchanged.
        if(fc.showDialog(this,"Select Directory")==javax.swing.JFileChooser.APPROVE_OPTION){
            
            // File.toString gives the full path as the chooser built it; for example, picking
            // folder project inside /data yields "/data/project".
            txtFrom.setText(fc.getSelectedFile().toString());
        }
    }

    /**
     * Closes without checking the path, so an empty or relative path reaches the caller exactly as
     * typed.
     */
    private void btnOKActionPerformed(ActionEvent evt) {
        CloseClicked();
    }

    private void btnCancelActionPerformed(ActionEvent evt) {
        CancelClicked();
    }

    /**
     * Reached only because the default close operation is DO_NOTHING_ON_CLOSE, and it treats the
     * title-bar close as Cancel.
     */
    private void formWindowClosing(WindowEvent evt) {
        CancelClicked();
    }
    
    /**
     * These component fields are assigned only in initComponents and are read later by the
     * getters.
     */
    private JButton btnBrowse;
    private JButton btnCancel;
    private JButton btnDiff;
    private JButton btnHelp;
    private JButton btnOK;
    private JCheckBox chkOverrideWorkingFolder;
    private JCheckBox chkRecursive;
    private JCheckBox chkRemoveLocalCopy;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JScrollPane jScrollPane1;
    private JTextArea txtComment;
    private JTextField txtFrom;
    
}
