/*
 * Builds a dialog that asks for a destination folder, recursive and build-tree flags and a
 * file-time choice, and exposes them through getters that read the live components. OK closes
 * through the inherited CloseClicked only after the path is non-empty and absolute, while Cancel
 * and the window's close button both go to CancelClicked. Build Tree is meant to be enabled only
 * while Recursive is ticked. The Recursive click listener and setHideRecursiveCheckbox keep that
 * rule, although after construction Build Tree starts enabled until one of them runs. Browse fills
 * the path from a directory chooser.
 */
package Com.CW.Forms;

import Com.CW.OutputFactory;

import com.jidesoft.dialog.JideOptionPane;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class frmCheckOut extends frmBaseDialog {

    /**
     * btnOK exists only after initComponents, which is why the default button is set last; Enter
     * then runs the same validation as clicking OK.
     */
    public frmCheckOut(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        this.getRootPane().setDefaultButton(btnOK);
    }

    public void setLocationString(String location) {
        txtPath.setText(location);
    }

    /**
     * Returns the raw text. Once OK has succeeded it is a non-empty absolute path, but nothing
     * trims it or checks that the folder exists.
     */
    public String getLocationString() {
        return txtPath.getText();
    }

    public boolean getRecursiveChecked() {
        return chkRecursive.isSelected();
    }
    /**
     * Can still be true with Recursive unticked, because disabling the box keeps its selection.
     */
    public boolean getBuildTreeChecked()
    {
        return chkBuildTree.isSelected();
    }
    /**
     * The index follows the combo's item order: 0 is Modified, 1 is Current and 2 is Checkin.
     * DefaultComboBoxModel selects its first item when built from a non-empty array, so the
     * default is 0.
     */
    public int getFileTimeOption()
    {
        return cboSetFileTime.getSelectedIndex();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        txtPath = new javax.swing.JTextField();
        btnOK = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();
        btnHelp = new javax.swing.JButton();
        btnBrowse = new javax.swing.JButton();
        chkRecursive = new javax.swing.JCheckBox();
        chkBuildTree = new javax.swing.JCheckBox();
        jLabel2 = new javax.swing.JLabel();
        cboSetFileTime = new javax.swing.JComboBox<>();

        // The close button does nothing by itself; the listener routes it to CancelClicked.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jLabel1.setText("To:");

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

        chkRecursive.setText("Recursive");
        // An empty border and zero margin remove the checkbox padding, so the boxes align with the
        // other controls.
        chkRecursive.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkRecursive.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // The listener fires only on user clicks. A programmatic setSelected does not fire
        // ActionEvents, so it would not update Build Tree.
        chkRecursive.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkRecursiveActionPerformed(evt);
            }
        });

        chkBuildTree.setText("Build Tree (override working folders)");
        chkBuildTree.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkBuildTree.setMargin(new java.awt.Insets(0, 0, 0, 0));

        jLabel2.setText("Set file time:");

        // The order of these three strings fixes the indices returned by getFileTimeOption, so
        // reordering them changes what callers receive.
        cboSetFileTime.setModel(new DefaultComboBoxModel<>(new String[] { "Modified", "Current", "Checkin" }));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the path row and the checkbox row sit on the left, with a fixed 25-pixel
        // gap after Browse and 35 pixels between the checkboxes. The non-resizable button column
        // lets Help, OK and Cancel grow to the widest button. The file-time row sits below, with
        // the combo fixed at 101 pixels.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(2, layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(jLabel1)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtPath, GroupLayout.DEFAULT_SIZE, 306, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnBrowse)
                                .add(25, 25, 25))
                            .add(layout.createSequentialGroup()
                                .add(chkRecursive)
                                .add(35, 35, 35)
                                .add(chkBuildTree)
                                .addPreferredGap(LayoutStyle.RELATED)))
                        .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(2, btnHelp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(2, btnOK, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(2, btnCancel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .add(layout.createSequentialGroup()
                        .add(jLabel2)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cboSetFileTime, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Vertically, OK lines up with the path row, Cancel lines up with the checkboxes and Help
        // sits below them. A gap of at least 15 pixels grows with the dialog and pushes the
        // file-time row to the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(txtPath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(btnOK)
                    .add(btnBrowse))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnCancel)
                    .add(chkRecursive)
                    .add(chkBuildTree))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnHelp)
                .addPreferredGap(LayoutStyle.RELATED, 15, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(cboSetFileTime, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // pack sizes the dialog from the layout's preferred sizes, so it must follow both group
        // settings.
        pack();
    }

    private void btnHelpActionPerformed(ActionEvent evt) {
        // Passes the help topic key "CHECKOUT" to OutputFactory.
        OutputFactory.showHelp("CHECKOUT");
    }

    private void btnBrowseActionPerformed(ActionEvent evt) {
        JFileChooser fc;
        fc = new JFileChooser();
        // Only directories can be chosen, so the field receives a folder path.
        fc.setFileSelectionMode(javax.swing.JFileChooser.DIRECTORIES_ONLY);
        // Cancelling the chooser leaves txtPath unchanged; the second argument becomes the approve
        // button text.
        if (fc.showDialog(this, "Select Directory") == javax.swing.JFileChooser.APPROVE_OPTION) {
            txtPath.setText(fc.getSelectedFile().toString());
        }
    }

    /**
     * Keeps Build Tree enabled only while Recursive is ticked; disabling it leaves any tick in
     * place.
     */
    private void chkRecursiveActionPerformed(ActionEvent evt) {
        if (chkRecursive.isSelected()) {
            chkBuildTree.setEnabled(true);
        }else{
            chkBuildTree.setEnabled(false);
        }
    }

    private void btnOKActionPerformed(ActionEvent evt) {
        // The empty check comes first so the user gets the specific message. A text of only spaces
        // passes this test but then fails the absolute-path test below.
        if (txtPath.getText().length() == 0) {
            JideOptionPane.showMessageDialog(this, "Please select a directory.", "Get Latest Version", JideOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // isAbsolute checks only the path's form for the running platform: on Windows "C:\work"
        // passes and "work" fails, and on Unix-like systems only paths starting with "/" pass.
        // Existence is not checked. Either failure returns without closing, leaving the dialog
        // open for correction.
        if (!new File(txtPath.getText()).isAbsolute()) {
            JideOptionPane.showMessageDialog(this, "The location selected is not a valid location. Please select another.", "Get Latest Version", JideOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // Reached only with a non-empty absolute path.
        CloseClicked();
    }

    private void btnCancelActionPerformed(ActionEvent evt) {
        CancelClicked();
    }

    /**
     * Gives the same result as Cancel, since the window's close button is routed here.
     */
    private void formWindowClosing(WindowEvent evt) {
        CancelClicked();
    }
    /**
     * Passing true hides both checkboxes. Passing false shows both and disables Build Tree
     * regardless of Recursive's current state; the next click on Recursive brings them back in
     * step.
     */
    public void setHideRecursiveCheckbox(boolean hide)
    {
        chkRecursive.setVisible(hide);
        if(hide){
            chkRecursive.setVisible(false);
            chkBuildTree.setVisible(false);
        }else{
            chkRecursive.setVisible(true);
            chkBuildTree.setVisible(true);
            chkBuildTree.setEnabled(false);
        }
    }
    /**
     * The fields are created in initComponents and read by the getters after the dialog closes.
     */
    private JButton btnBrowse;
    private JButton btnCancel;
    private JButton btnHelp;
    private JButton btnOK;
    private JComboBox cboSetFileTime;
    private JCheckBox chkBuildTree;
    private JCheckBox chkRecursive;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JTextField txtPath;
}
