/*
 * Asks the user to confirm deleting one item, whose text the caller sets with setItemValue, and
 * offers a "Destroy permanently" checkbox. OK goes straight to CloseClicked, while Cancel and the
 * window's close box go to CancelClicked. Before showing the dialog, the caller can turn off the
 * checkbox with setDestroyEnabled(false). After it ends, the caller reads the choice with
 * isDestroyChecked.
 */
package Com.CW.Forms;

import Com.CW.OutputFactory;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class frmDelete extends frmBaseDialog
{

	public frmDelete(java.awt.Frame parent, boolean modal)
	{
		super(parent, modal);
		initComponents();
		// Enter presses OK, confirming the delete with whatever state the checkbox holds.
		this.getRootPane().setDefaultButton(btnOK);
	}

	private void initComponents()
	{
		jLabel1 = new JLabel();
		lblItemName = new JLabel();
		btnOK = new JButton();
		btnCancel = new JButton();
		chkDestroy = new JCheckBox();
		btnHelp = new JButton();
		// The window listener turns a close into CancelClicked, the same as pressing Cancel.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("Delete");
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				formWindowClosing(evt);
			}
		});
		jLabel1.setText("Item:");
		lblItemName.setText("xxx");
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
		chkDestroy.setText("Destroy permanently");
		// With no border or margin, the checkbox's box lines up with the left edge of lblItemName
		// in the column they share.
		chkDestroy.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		chkDestroy.setMargin(new Insets(0, 0, 0, 0));
		btnHelp.setText("Help");
		btnHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnHelpActionPerformed(evt);
			}
		});
		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The button column is a non-resizable parallel group and each button may grow to
		// Short.MAX_VALUE, so all three take the width of the widest. btnHelp's 0 minimum and
		// preferred size let it follow that width rather than set it.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap().add(jLabel1).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.LEADING).add(chkDestroy).add(lblItemName, GroupLayout.DEFAULT_SIZE, 286, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.LEADING, false).add(GroupLayout.TRAILING, btnHelp, 0, 0, Short.MAX_VALUE).add(GroupLayout.TRAILING, btnOK, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(GroupLayout.TRAILING, btnCancel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
		// Vertically, OK sits beside the item row, Cancel beside the checkbox and Help below them.
		// The closing gap can grow, so extra height goes under the buttons.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel1).add(lblItemName)).add(btnOK)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.BASELINE).add(chkDestroy).add(btnCancel)).addPreferredGap(LayoutStyle.RELATED).add(btnHelp).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		pack();
	}

	private void btnHelpActionPerformed(java.awt.event.ActionEvent evt)
	{
		OutputFactory.showHelp("DELETE");
	}

	/**
	 * Disabling also clears the box, so a tick left from earlier can't make isDestroyChecked
	 * report true while the user is unable to change it; enabling keeps the current state.
	 */
	public void setDestroyEnabled(boolean flag)
	{
		chkDestroy.setEnabled(flag);
		if (!flag)
			chkDestroy.setSelected(false);
	}

	public void setItemValue(String value)
	{
		lblItemName.setText(value);
	}

	/**
	 * After setDestroyEnabled(false), this returns false until the box is enabled and ticked
	 * again.
	 */
	public boolean isDestroyChecked()
	{
		return chkDestroy.isSelected();
	}

	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt)
	{
		CancelClicked();
	}

	private void btnOKActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Calls CloseClicked at once, without checking the item or the checkbox.
		CloseClicked();
	}

	private void formWindowClosing(WindowEvent evt)
	{
		CancelClicked();
	}

	private JButton btnCancel;
	private JButton btnHelp;
	private JButton btnOK;
	private JCheckBox chkDestroy;
	private JLabel jLabel1;
	private JLabel lblItemName;
}
