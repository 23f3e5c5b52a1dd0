/*
 * Asks the user for a new name for an item. The caller passes the item's text through setItemText,
 * shows the dialog, and reads the result back with getNewName. setItemText displays the full text
 * and prefills the edit field with its last path segment. OK refuses an empty name and otherwise
 * calls the base dialog's CloseClicked. Cancel and closing the window both go through
 * CancelClicked.
 */
package Com.CW.Forms;

import Com.CW.OutputFactory;

import com.jidesoft.dialog.JideOptionPane;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

  /**
   * Form to allow a user to rename an item.
   */
  public class frmRename extends frmBaseDialog
  {
    private JButton btnCancel;
    private JButton btnHelp;
    private JButton btnOK;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel lblItem;
    private JTextField txtNewName;

    public frmRename(Frame parent, boolean modal)
    {
      super(parent,modal);
      initComponents();
      // Making OK the default button lets Enter in the name field run the same empty-name check as
      // clicking OK.
      this.getRootPane().setDefaultButton(btnOK);
    }

    /**
     * The value must not be null, because lastIndexOf is called on it. Only the text after the
     * final slash is prefilled: "/projects/docs/readme.txt" gives "readme.txt", and "dir/" gives
     * an empty field. Text without a slash leaves the field as it was.
     */
    public void setItemText(String value) {
      lblItem.setText(value);
      if (value.lastIndexOf("/")!=-1) txtNewName.setText(value.substring(value.lastIndexOf("/") + 1));
    }

    /**
     * Returns the raw field text with no trimming, so any surrounding spaces are kept.
     */
    public String getNewName() {
      return txtNewName.getText();
    }

    private void initComponents()
    {
      jLabel1 = new JLabel();
      jLabel2 = new JLabel();
      btnOK = new JButton();
      btnCancel = new JButton();
      btnHelp = new JButton();
      lblItem = new JLabel();
      txtNewName = new JTextField();

      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      setTitle("Rename");
      addWindowListener(new WindowAdapter()
      {
        public void windowClosing(WindowEvent evt)
        {
          formWindowClosing(evt);
        }
      });

      jLabel1.setText("Item :");

      jLabel2.setText("New Name :");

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

      lblItem.setText("xxx");

      GroupLayout layout = new GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      // The three buttons sit in a non-resizable parallel group, and each may grow to
      // Short.MAX_VALUE, so they stretch to the width of the widest and form a column on the
      // right.
      layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.LEADING)
        .add(GroupLayout.TRAILING, layout.createSequentialGroup()
          .addContainerGap()
          .add(layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jLabel2)
            .add(GroupLayout.TRAILING, jLabel1))
          .addPreferredGap(LayoutStyle.RELATED)
          .add(layout.createParallelGroup(GroupLayout.LEADING)
            .add(txtNewName, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE)
            .add(lblItem, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE))
          .addPreferredGap(LayoutStyle.RELATED)
          .add(layout.createParallelGroup(GroupLayout.LEADING, false)
            .add(GroupLayout.TRAILING, btnHelp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, btnOK, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, btnCancel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
          .addContainerGap())
      );
      // Each of the first two rows is baseline-aligned with a button: OK beside the item label,
      // and Cancel beside the name field. Help sits alone below them.
      layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.LEADING)
        .add(layout.createSequentialGroup()
          .addContainerGap()
          .add(layout.createParallelGroup(GroupLayout.BASELINE)
            .add(jLabel1)
            .add(btnOK)
            .add(lblItem))
          .addPreferredGap(LayoutStyle.RELATED)
          .add(layout.createParallelGroup(GroupLayout.BASELINE)
            .add(jLabel2)
            .add(btnCancel)
            .add(txtNewName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addPreferredGap(LayoutStyle.RELATED)
          .add(btnHelp)
          .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
      pack();
    }

    private void btnHelpActionPerformed(ActionEvent evt)
    {
      OutputFactory.showHelp("RENAME");
    }

    private void btnOKActionPerformed(ActionEvent evt)
    {
      // Only the empty string is rejected; a name made of spaces passes and closes the dialog.
      if (txtNewName.getText().equals("")) {
        JideOptionPane.showMessageDialog(this,"Please enter a new name for this item.","Name Error",JideOptionPane.INFORMATION_MESSAGE);
      }
      else {
        CloseClicked();
      }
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
