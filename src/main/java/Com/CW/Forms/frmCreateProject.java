/*
 * Collects a new project name and an optional comment in a dialog built on frmBaseDialog. OK, also
 * reached by Enter through the default button, ends the dialog through CloseClicked only once the
 * name is non-empty and free of '/' and '\'. Otherwise a message is shown and the dialog stays
 * open. The Cancel button and the window's close box both go to CancelClicked. Afterwards the
 * caller reads the typed values through getFolderName and getComment, which read the fields
 * directly, so they report the text however the dialog was ended.
 */
package Com.CW.Forms;

import Com.CW.OutputFactory;

import com.jidesoft.dialog.JideOptionPane;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class frmCreateProject extends frmBaseDialog
{

	public frmCreateProject(java.awt.Frame parent, boolean modal)
	{
		super(parent, modal);
		initComponents();
		// Makes Enter press OK, so a keyboard submit goes through the same validation as a click.
		this.getRootPane().setDefaultButton(btnOK);
	}

	private void initComponents()
	{
		jLabel1 = new JLabel();
		txtFolderName = new JTextField();
		btnHelp = new JButton();
		btnCancel = new JButton();
		btnOK = new JButton();
		jLabel2 = new JLabel();
		jScrollPane1 = new JScrollPane();
		txtComment = new JTextArea();
		// Closing the window does nothing by itself; the listener below routes it to
		// CancelClicked, so it counts as a cancel.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("");
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				formWindowClosing(evt);
			}
		});
		jLabel1.setText("New project name:");
		btnHelp.setText("Help");
		btnHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnHelpActionPerformed(evt);
			}
		});
		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCancelActionPerformed(evt);
			}
		});
		btnOK.setText("OK");
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnOKActionPerformed(evt);
			}
		});
		jLabel2.setText("Comment:");
		txtComment.setColumns(20);
		txtComment.setFont(new Font("Arial", Font.PLAIN, 12));
		txtComment.setRows(5);
		txtComment.setWrapStyleWord(true);
		jScrollPane1.setViewportView(txtComment);
		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// In each field entry, DEFAULT_SIZE is the minimum, 426 the preferred width and
		// Short.MAX_VALUE the maximum, so both fields stretch with the dialog.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap()
				.add(layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, layout.createSequentialGroup().add(btnOK).addPreferredGap(LayoutStyle.RELATED).add(btnCancel).add(9, 9, 9).add(btnHelp)).add(layout.createSequentialGroup().add(layout.createParallelGroup(GroupLayout.TRAILING).add(jLabel2).add(jLabel1)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.LEADING).add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 426, Short.MAX_VALUE).add(txtFolderName, GroupLayout.DEFAULT_SIZE, 426, Short.MAX_VALUE))))
				.addContainerGap()));
		// Vertically, the name field is held at its preferred height and baseline-aligned with its
		// label, while the comment pane (113 preferred) takes any extra height and keeps the
		// button row at the bottom.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap()
				.add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel1).add(txtFolderName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup(GroupLayout.LEADING).add(jLabel2).add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 113, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED)
				.add(layout.createParallelGroup(GroupLayout.BASELINE).add(btnOK).add(btnCancel).add(btnHelp)).addContainerGap()));
		pack();
	}

	private void btnHelpActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Passes the topic key "CREATEPROJECT" to OutputFactory.showHelp; the dialog itself stays
		// open.
		OutputFactory.showHelp("CREATEPROJECT");
	}

	private void formWindowClosing(WindowEvent evt)
	{
		CancelClicked();
	}

	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt)
	{
		CancelClicked();
	}

	/**
	 * A blank name is rejected first, then a name with a path separator: for "a/b", indexOf
	 * returns 1, so the second message is shown instead of closing.
	 */
	private void btnOKActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Only a zero-length name is caught here; a name of spaces such as "  " has length 2 and
		// goes on to the separator check.
		if (txtFolderName.getText().length() == 0)
		{
			JideOptionPane.showMessageDialog(this, "Project Name can not be blank.", "Create Project", JideOptionPane.INFORMATION_MESSAGE);
			// Returning without CloseClicked or CancelClicked leaves the dialog open so the user
			// can correct the name.
			return;
		}
		// Project names may not contain path separators
		if (txtFolderName.getText().indexOf("/") == -1 && txtFolderName.getText().indexOf("\\") == -1)
			CloseClicked();
		else
			JideOptionPane.showMessageDialog(this, "Project Name can not contain '/' or '\\'.", "Create Project", JideOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Returns the text untrimmed, exactly as typed, including any leading or trailing spaces.
	 */
	public String getFolderName()
	{
		return txtFolderName.getText();
	}

	/**
	 * May be empty, since btnOKActionPerformed does not check the comment.
	 */
	public String getComment()
	{
		return txtComment.getText();
	}

	private JButton btnCancel;
	private JButton btnHelp;
	private JButton btnOK;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JScrollPane jScrollPane1;
	private JTextArea txtComment;
	private JTextField txtFolderName;
}
