/*
 * Asks the user for a local working folder, either typed or picked through a directory chooser,
 * and returns it from getFolder. OK checks that the path is not empty and asks whether to create
 * the directory when it is missing. If creation fails, OK records an error message, logs it, sets
 * dialog result 3 and hides the dialog without calling CloseClicked. Cancel and closing the window
 * go through the base dialog's CancelClicked, and Help opens the SETWORKINGFOLDER help topic.
 */
package Com.CW.Forms;

import Com.CW.OutputFactory;

import com.jidesoft.dialog.JideOptionPane;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Form allowing the user to specify the local working folder.
 */
public class frmSetWorkingFolder extends frmBaseDialog
{
    private JButton btnBrowse;
    private JButton btnCancel;
    private JButton btnHelp;
    private JButton btnOK;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JTextField txtWorkingFolder;

    public frmSetWorkingFolder(Frame parent, boolean modal)
		{
			super(parent, modal);
			initComponents();
			// Enter in the folder field triggers OK along with all of its checks.
			this.getRootPane().setDefaultButton(btnOK);
		}

    /**
     * Returns the field text as it stands, which is empty when nothing was typed or the chooser
     * was dismissed.
     */
    public String getFolder() {
      return txtWorkingFolder.getText();
    }

    private void initComponents()
    {
      jLabel1 = new JLabel();
      txtWorkingFolder = new JTextField();
      btnBrowse = new JButton();
      jLabel2 = new JLabel();
      btnCancel = new JButton();
      btnOK = new JButton();
      btnHelp = new JButton();

      // Alongside the dispose default, the window listener below calls CancelClicked when the
      // title bar close is used.
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      setTitle("Set Working Folder");
      // This runs after the base constructor received the modal argument, so the dialog is modal
      // whatever the caller passed.
      setModal(true);
      setResizable(false);
      addWindowListener(new WindowAdapter()
      {
        public void windowClosing(WindowEvent evt)
        {
          formWindowClosing(evt);
        }
      });

      jLabel1.setText("Folder:");

      btnBrowse.setText("Browse...");
      btnBrowse.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          btnBrowseActionPerformed(evt);
        }
      });

      jLabel2.setText("<HTML>Click the browse button to select a working folder.</HTML>");

      btnCancel.setText("Cancel");
      btnCancel.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          btnCancelActionPerformed(evt);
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

      btnHelp.setText("Help");
      btnHelp.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          btnHelpActionPerformed(evt);
        }
      });

      GroupLayout layout = new GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.LEADING)
        .add(layout.createSequentialGroup()
          .addContainerGap()
          .add(layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel2, GroupLayout.DEFAULT_SIZE, 346, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
              .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                  .add(btnOK)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(btnCancel)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(btnHelp)
                  .addPreferredGap(LayoutStyle.RELATED))
                .add(layout.createSequentialGroup()
                  .add(jLabel1)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(txtWorkingFolder, GroupLayout.DEFAULT_SIZE, 219, Short.MAX_VALUE)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(btnBrowse)))
              .addContainerGap())))
      );
      layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.LEADING)
        .add(layout.createSequentialGroup()
          .addContainerGap()
          .add(jLabel2)
          .add(9, 9, 9)
          .add(layout.createParallelGroup(GroupLayout.BASELINE)
            .add(jLabel1)
            .add(btnBrowse)
            .add(txtWorkingFolder, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addPreferredGap(LayoutStyle.RELATED, 24, Short.MAX_VALUE)
          .add(layout.createParallelGroup(GroupLayout.BASELINE)
            .add(btnCancel)
            .add(btnHelp)
            .add(btnOK))
          .addContainerGap())
      );
      pack();
    }

    private void btnHelpActionPerformed(ActionEvent evt)
    {
      OutputFactory.showHelp("SETWORKINGFOLDER");
    }

    private void btnOKActionPerformed(ActionEvent event)
    {
      // An empty field is the only text check; a path made of spaces goes on to the existence
      // test.
      if (txtWorkingFolder.getText().length() == 0) {
        JideOptionPane.showMessageDialog(this, "Please select a working folder.");
        return;
      }
      // A Yes answer creates the directory with any missing parents. Cancel returns to the dialog
      // for another try. Any other answer falls through to CloseClicked with the directory left
      // uncreated.
      if (new File(txtWorkingFolder.getText()).exists() == false) {
        int ret = JideOptionPane.showConfirmDialog(this, "The selected directory does not exist, create it now?");
        if (ret == JideOptionPane.YES_OPTION) {
          // mkdirs returns false when the path could not be created, for example in a location
          // without write permission.
          if (new File(txtWorkingFolder.getText()).mkdirs()) {
            OutputFactory.addDebugMsg("Created local directory : " + txtWorkingFolder.getText());
          } else {
            setErrorMessage("Failed to create local directory : " + txtWorkingFolder.getText());
            OutputFactory.addActivityMsg("Failed creating local directory " + txtWorkingFolder.getText());
            // 3 marks the dialog as failed
            setDialogResult(3);
            // The dialog is hidden directly, and the return skips the CloseClicked call at the end
            // of the method.
            this.setVisible(false);
            return;
          }
        } else if (ret == JideOptionPane.CANCEL_OPTION) {
          return;
        }
      }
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

    private void btnBrowseActionPerformed(ActionEvent evt)
    {
      // A new chooser is created on each click, so it opens in the chooser's default directory
      // rather than the folder already in the field. Directories-only mode means the selected file
      // is a folder path.
      JFileChooser chooser = new JFileChooser();
      chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      String dir;
      if (chooser.showDialog(this, "Select Directory") == JFileChooser.APPROVE_OPTION) {
        dir = chooser.getSelectedFile().getPath();
      }
      else {
        // A dismissed chooser sets null, which clears the field, so cancelling the browse discards
        // any path entered earlier.
        dir = null;
      }
      txtWorkingFolder.setText(dir);
    }
  }
