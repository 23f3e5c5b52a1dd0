/*
 * Collects the user's choices for undoing a check out: whether to act recursively, and what to do
 * with the local copy. The caller sets the title with setTitleString, may hide the recursive box
 * with setRecursiveVisible, shows the dialog, then reads getRecursiveChecked and
 * getSelectedLocalAction. OK closes without checks, Cancel and window closing both call
 * CancelClicked, and Help opens the UNDOCHECKOUT topic.
 */
package Com.CW.Forms;

import Com.CW.OutputFactory;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

  /**
   * Form to obtain what the user wants to do when undo a check out.
   */
  public class frmUndoCheckOut extends frmBaseDialog
  {
    private JButton btnCancel;
    private JButton btnHelp;
    private JButton btnOK;
    private JComboBox cboLocalAction;
    private JCheckBox chkRecursive;
    private JLabel jLabel1;

    public frmUndoCheckOut(Frame parent, boolean modal)
    {
      super(parent,modal);
      initComponents();
      this.getRootPane().setDefaultButton(btnOK);
    }

    /**
     * Still reports the box's state after it has been hidden. The box starts unchecked, so a
     * hidden box reads false unless it was ticked before hiding.
     */
    public boolean getRecursiveChecked() {
      return chkRecursive.isSelected();
    }

    public void setRecursiveVisible(boolean value) {
      chkRecursive.setVisible(value);
    }

    /**
     * initComponents sets no title, so the dialog has none until this is called; for example,
     * "src/A.java" gives "Undo Check Out for src/A.java".
     */
    public void setTitleString(String item) {
      setTitle("Undo Check Out for " + item);
    }

    /**
     * The index follows the model order set in initComponents: 0 is Replace, 1 is Leave, 2 is
     * Delete. Reordering those strings changes what callers receive. The first entry is selected
     * by default, so the result is 0 unless the user changes it.
     */
    public int getSelectedLocalAction() {
      return cboLocalAction.getSelectedIndex();
    }

    private void initComponents()
    {
      btnOK = new JButton();
      btnCancel = new JButton();
      btnHelp = new JButton();
      chkRecursive = new JCheckBox();
      jLabel1 = new JLabel();
      cboLocalAction = new JComboBox();

      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      addWindowListener(new WindowAdapter()
      {
        public void windowClosing(WindowEvent evt)
        {
          formWindowClosing(evt);
        }
      });

      btnOK.setText("OK");
      btnOK.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          btnOKActionPerformed(evt);
        }
      });

      btnCancel.setText("Cancel");
      btnCancel.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          btnCancelActionPerformed(evt);
        }
      });

      btnHelp.setText("Help");
      btnHelp.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          btnHelpActionPerformed(evt);
        }
      });

      chkRecursive.setText("Recursive");
      chkRecursive.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      chkRecursive.setMargin(new Insets(0, 0, 0, 0));

      jLabel1.setText("Local Copy:");

      cboLocalAction.setModel(new DefaultComboBoxModel(new String[] { "Replace", "Leave", "Delete" }));

      GroupLayout layout = new GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      // The 183-pixel preferred gap can stretch, pushing the button column to the right edge. The
      // buttons share the widest one's width because their group is not resizable and each button
      // may grow.
      layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.LEADING)
        .add(GroupLayout.TRAILING, layout.createSequentialGroup()
          .addContainerGap()
          .add(layout.createParallelGroup(GroupLayout.LEADING)
            .add(chkRecursive)
            .add(jLabel1)
            .add(cboLocalAction, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE))
          .addPreferredGap(LayoutStyle.RELATED, 183, Short.MAX_VALUE)
          .add(layout.createParallelGroup(GroupLayout.LEADING, false)
            .add(GroupLayout.TRAILING, btnCancel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, btnHelp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, btnOK, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
          .addContainerGap())
      );
      // Each control row shares its line with one button: OK with Recursive, Cancel with the
      // label, and Help with the combo box.
      layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.LEADING)
        .add(layout.createSequentialGroup()
          .addContainerGap()
          .add(layout.createParallelGroup(GroupLayout.BASELINE)
            .add(btnOK)
            .add(chkRecursive))
          .addPreferredGap(LayoutStyle.RELATED)
          .add(layout.createParallelGroup(GroupLayout.TRAILING)
            .add(btnCancel)
            .add(jLabel1))
          .addPreferredGap(LayoutStyle.RELATED)
          .add(layout.createParallelGroup(GroupLayout.BASELINE)
            .add(btnHelp)
            .add(cboLocalAction, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
      pack();
    }

    private void btnHelpActionPerformed(ActionEvent evt)
    {
      OutputFactory.showHelp("UNDOCHECKOUT");
    }

    /**
     * No validation is done here, because every combo entry is a listed action and the check box
     * has no invalid state.
     */
    private void btnOKActionPerformed(ActionEvent evt)
    {
      CloseClicked();
    }

    private void btnCancelActionPerformed(ActionEvent evt)
    {
      CancelClicked();
    }

    private void formWindowClosing(WindowEvent evt)
    {
      CancelClicked();
    }
  }
