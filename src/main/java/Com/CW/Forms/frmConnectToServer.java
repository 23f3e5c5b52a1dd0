/*
 * Runs a login dialog that gathers a user name, password and repository database and checks them
 * against the server before closing. After construction, startProcess must be called to fill the
 * fields from saved SSWIOptions defaults and to load the database list through
 * HttpConnectionFactory; without it the combo stays empty. Login requires a user name and disables
 * both buttons while the server check runs. On success it saves the three values back to
 * SSWIOptions and closes through the inherited CloseClicked; on failure it shows a message. Cancel
 * and the window's close button both go to CancelClicked, and the getters read the entered values
 * afterward.
 */
package Com.CW.Forms;

import Com.CW.Data.SSWIOptions;
import Com.CW.Data.SSWIResponse;
import Com.CW.HttpConnectionFactory;
import Com.CW.OutputFactory;
import Com.CW.SSWIContent;

import com.jidesoft.dialog.JideOptionPane;
import com.jidesoft.swing.JideButton;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class frmConnectToServer extends frmBaseDialog {

    /**
     * initComponents must run before btnLogin can be made the default button, which lets Enter
     * trigger a login.
     */
    public frmConnectToServer(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        this.getRootPane().setDefaultButton(btnLogin);
    }

    /**
     * Only stores the reference; it has no effect on the fields or on the login.
     */
    public void setSSWIContent(SSWIContent sswi)
    {
        _SSWIContent = sswi;
    }

    /**
     * Calls the base startProcess first and then loads defaults and the server list.
     * getRepositoryList returns its response directly, so this method waits for it.
     */
    public void startProcess() {
        super.startProcess();

        // A missing property gives setText(null), which leaves the field empty.
        txtUsername.setText(SSWIOptions.getInstance().getProperty("DEFAULT.USERNAME"));
        txtPassword.setText(SSWIOptions.getInstance().getProperty("DEFAULT.PASSWORD"));
        // A fresh empty model is installed before filling, so calling startProcess again does not
        // duplicate entries.
        cboDatabases.setModel(new DefaultComboBoxModel<>());

        SSWIResponse response = HttpConnectionFactory.getRepositoryList();

        // A null or error response leaves the combo empty, and the saved default database is not
        // applied.
        if (response != null && !response.isError()) {
            // Each value is added by its toString in the order the server returned it, and the
            // first one added becomes the selection.
            for (int i = 0; i < response.getValues().size(); i++) {
                ((DefaultComboBoxModel) cboDatabases.getModel()).addElement(response.getValues().get(i).toString());
            }

            // Only a non-null, non-empty saved name is applied. A non-editable JComboBox ignores
            // setSelectedItem for an item not in its list, so a saved database the server no
            // longer reports leaves the first entry selected.
            if (SSWIOptions.getInstance().getProperty("DEFAULT.DATABASE") != null
                    && !SSWIOptions.getInstance().getProperty("DEFAULT.DATABASE").equals("")) {
                cboDatabases.setSelectedItem(SSWIOptions.getInstance().getProperty("DEFAULT.DATABASE"));
            }
        }

    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        lblFormDescription = new JLabel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        txtUsername = new JTextField();
        cboDatabases = new JComboBox<>();
        btnLogin = new JButton();
        btnCancel = new JButton();
        btnNetworkSettiings = new JideButton();
        txtPassword = new JPasswordField();

        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Connect To Database");
        // Forces modality regardless of the constructor's modal argument.
        setModal(true);
        // The fixed size keeps the layout at the dimensions computed by pack.
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        // The HTML text lets the label break after the first sentence and wrap the long second
        // sentence within its width.
        lblFormDescription.setText("<HTML>Please supply your Username, Password and VSS Database.<BR>" +
                "If you need to supply extra network setting such as proxy or firewall details please click on the \"Network Settings\" link bellow.</HTML>");

        jLabel1.setText("User Name :");

        jLabel2.setText("Password :");

        jLabel3.setText("VSS Database :");

        btnLogin.setText("Login");
        btnLogin.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnLoginActionPerformed(evt);
            }
        });

        // Alt plus C activates Cancel in the usual look and feel.
        btnCancel.setMnemonic('C');
        btnCancel.setText("Cancel");
        // Stops Cancel from ever becoming the root pane's default button, so Enter stays bound to
        // Login.
        btnCancel.setDefaultCapable(false);
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        // Styles the JIDE button as a hyperlink and colours it blue so it reads as a link.
        btnNetworkSettiings.setButtonStyle(JideButton.HYPERLINK_STYLE);
        btnNetworkSettiings.setForeground(new Color(0, 0, 255));
        btnNetworkSettiings.setText("Network Settings");
        btnNetworkSettiings.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNetworkSettiingsActionPerformed(evt);
            }
        });

        txtPassword.setFont(new Font("Tahoma", Font.PLAIN, 11));
        txtPassword.setDragEnabled(true);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the three labels are right-aligned in one column after a fixed 58-pixel
        // indent, and the inputs share a non-resizable column so they match the widest. The bottom
        // row puts Network Settings on the left, and a stretchable gap pushes Login and Cancel to
        // the right.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(lblFormDescription, GroupLayout.DEFAULT_SIZE, 462, Short.MAX_VALUE))
                .add(layout.createSequentialGroup()
                .add(58, 58, 58)
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                .add(jLabel2)
                .add(jLabel1)
                .add(jLabel3))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                .add(txtUsername, GroupLayout.DEFAULT_SIZE, 209, Short.MAX_VALUE)
                .add(txtPassword)
                .add(cboDatabases, 0, 336, Short.MAX_VALUE)))
                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(btnNetworkSettiings, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 257, Short.MAX_VALUE)
                .add(btnLogin)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancel)))
                .addContainerGap())
                );
        // Vertically, a fixed 34-pixel gap follows the description and each label shares a
        // baseline with its input. A gap of at least 29 pixels pushes the button row to the
        // bottom.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(lblFormDescription)
                .add(34, 34, 34)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel1)
                .add(txtUsername, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel2)
                .add(txtPassword, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel3)
                .add(cboDatabases, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED, 29, Short.MAX_VALUE)
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(btnCancel)
                .add(btnLogin))
                .add(btnNetworkSettiings, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
                );
        pack();
    }

    private void btnNetworkSettiingsActionPerformed(ActionEvent evt) {
        // Opens the proxy settings dialog modally over the same parent frame. DataBind comes
        // before setVisible because setVisible on a modal dialog blocks until that dialog closes.
        // The cast holds because the constructor takes a Frame as owner.
        frmProxySettings proxy = new frmProxySettings((Frame) this.getParent(), true);
        proxy.setLocationRelativeTo(this);
        proxy.DataBind();
        proxy.setVisible(true);
    }

    private void formWindowClosing(WindowEvent evt) {
        CancelClicked();
    }

    /**
     * Both buttons are disabled during the server call and re-enabled on the login-failure path;
     * on success the dialog closes with them still disabled.
     */
    private void btnLoginActionPerformed(ActionEvent evt) {
        if (this.formidValid()) {
            this.btnLogin.setEnabled(false);
            this.btnCancel.setEnabled(false);
            if (!this.validateLogin()) {
                JideOptionPane.showMessageDialog(this, "Login failed please try again\nIf this problem persists please contact your administrator.", "Form not Complete", JideOptionPane.INFORMATION_MESSAGE);
                btnLogin.setEnabled(true);
                btnCancel.setEnabled(true);
                return;
            }
            //login successful, save the options
            SSWIOptions.getInstance().setProperty("DEFAULT.USERNAME", txtUsername.getText());
            // Defaults change only after a successful login, so a failed attempt keeps the
            // previous ones. getPassword returns a char array, which is converted here to a String
            // for storage.
            SSWIOptions.getInstance().setProperty("DEFAULT.PASSWORD", new String(txtPassword.getPassword()));
            SSWIOptions.getInstance().setProperty("DEFAULT.DATABASE", cboDatabases.getSelectedItem().toString());
            SSWIOptions.getInstance().save();
        } else {
            JideOptionPane.showMessageDialog(this, "Please Enter your Username and Password", "Form not Complete", JideOptionPane.INFORMATION_MESSAGE);
            this.btnLogin.setEnabled(true);
            this.btnCancel.setEnabled(true);
            return;
        }
        // Reached only after a successful login, because every failure returns earlier.
        CloseClicked();
    }

    private void btnCancelActionPerformed(ActionEvent evt) {
        CancelClicked();
    }

    /**
     * Only the user name is required, so a user name with an empty password passes.
     */
    private boolean formidValid() {
        if (txtUsername.getText().length() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * String.valueOf turns a missing selection into the text "null" rather than throwing.
     */
    private boolean validateLogin() {
        SSWIResponse response = HttpConnectionFactory.LoginToRepository(String.valueOf(cboDatabases.getModel().getSelectedItem()), txtUsername.getText(), new String(txtPassword.getPassword()));
        // A null response hides the dialog with result code 3 and returns false to the caller.
        if (response == null) {
            // no response: close the dialog
            this.setDialogResult(3);
            this.setVisible(false);
            return false;
        }
        // A server-reported error is logged as a debug message and counts as a failed login.
        if (response.isError()) {
            OutputFactory.addDebugMsg(response.getErrorMessage());
            return false;
        }
        // A first value of "OK" means success. Otherwise the second value carries the server's
        // failure text, which is logged.
        if (response.getValues().get(0).equals("OK")) {
            return true;
        } else {
            OutputFactory.addDebugMsg("login failed message : " + response.getValues().get(1).toString());
        }
        return false;

    }

    /**
     * The getters read the live components, so they reflect what was typed or selected when the
     * dialog closed.
     */
    public String getUsername() {
        return this.txtUsername.getText();
    }

    public String getPassword() {
        return new String(txtPassword.getPassword());
    }

    public String getDatabase() {
        return this.cboDatabases.getModel().getSelectedItem().toString();
    }
    /**
     * The fields are created in initComponents and read by the login logic and the getters.
     */
    private JButton btnCancel;
    private JButton btnLogin;
    private JideButton btnNetworkSettiings;
    private JComboBox cboDatabases;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel lblFormDescription;
    private JPasswordField txtPassword;
    private JTextField txtUsername;
}
