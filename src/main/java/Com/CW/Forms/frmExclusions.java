/*
 * Lets the user edit two free-text exclusion lists, one for files and one for folders, in a dialog
 * built on frmBaseDialog. The caller seeds the text areas with setFileExclusions and
 * setFolderExclusions, shows the dialog and reads the lists back with the getters. The text passes
 * in and out as-is, with no parsing or checking here. OK goes to CloseClicked, and Cancel or the
 * window's close box go to CancelClicked.
 */
package Com.CW.Forms;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class frmExclusions extends frmBaseDialog
{

	public frmExclusions(java.awt.Frame parent, boolean modal)
	{
		super(parent, modal);
		initComponents();
		// Makes OK the button that Enter presses on the root pane.
		this.getRootPane().setDefaultButton(btnOK);
	}

	private void initComponents()
	{
		jLabel1 = new JLabel();
		jScrollPane1 = new JScrollPane();
		txtFiles = new JTextArea();
		jLabel2 = new JLabel();
		jScrollPane2 = new JScrollPane();
		txtFolders = new JTextArea();
		btnCancel = new JButton();
		btnOK = new JButton();
		jLabel3 = new JLabel();
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("Exclude Files and Folders");
		// Runs after super(parent, modal), so the dialog ends up modal even when the constructor
		// is given false.
		setModal(true);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				formWindowClosing(evt);
			}
		});
		jLabel1.setText("Files to Exclude:");
		txtFiles.setColumns(20);
		// Line wrapping only changes the display; getFileExclusions still returns the text with
		// only the line breaks the user typed.
		txtFiles.setLineWrap(true);
		txtFiles.setRows(3);
		txtFiles.setWrapStyleWord(true);
		// Both panes prefer 140 by 85 pixels, but the layout below widens them to 578 and can
		// override the height.
		jScrollPane1.setPreferredSize(new Dimension(140, 85));
		jScrollPane1.setViewportView(txtFiles);
		jLabel2.setText("Folders to Exclude:");
		txtFolders.setColumns(20);
		txtFolders.setLineWrap(true);
		txtFolders.setRows(3);
		txtFolders.setWrapStyleWord(true);
		jScrollPane2.setPreferredSize(new Dimension(140, 85));
		jScrollPane2.setViewportView(txtFolders);
		btnCancel.setText("Cancel");
		// Stops Cancel from taking the default-button role, which the constructor gives to OK.
		btnCancel.setDefaultCapable(false);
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
		// The HTML lets the label break onto two lines at <BR> instead of running as one long
		// line.
		jLabel3.setText("<HTML> Changing the values in this dialog will not change the default exclusion lists. <BR>Please use the Server Manager tool to Change the defaults. </HTML>");
		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// The note takes the width left of the two buttons (456 preferred) and stretches, keeping
		// OK and Cancel at the right edge.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.LEADING).add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 578, Short.MAX_VALUE).add(jLabel1).add(jLabel2).add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 578, Short.MAX_VALUE).add(GroupLayout.TRAILING, layout.createSequentialGroup().add(jLabel3, GroupLayout.DEFAULT_SIZE, 456, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(btnOK).addPreferredGap(LayoutStyle.RELATED).add(btnCancel))).addContainerGap()));
		// From the top: the files pane at its preferred height, a fixed 14-pixel gap, the folders
		// pane fixed at 57, then a gap that can grow to Short.MAX_VALUE and push the button row
		// and the 43-pixel-high note to the bottom.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(jLabel1).addPreferredGap(LayoutStyle.RELATED).add(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(14, 14, 14).add(jLabel2).addPreferredGap(LayoutStyle.RELATED).add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(layout.createParallelGroup(GroupLayout.TRAILING).add(layout.createParallelGroup(GroupLayout.BASELINE).add(btnCancel).add(btnOK)).add(jLabel3, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)).addContainerGap()));
		// Both scroll panes get the same height, the larger of the preferred one and the fixed 57.
		layout.linkSize(new Component[] {
			jScrollPane1, jScrollPane2
		}, GroupLayout.VERTICAL);
		pack();
	}

	private void btnOKActionPerformed(java.awt.event.ActionEvent evt)
	{
		CloseClicked();
	}

	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt)
	{
		CancelClicked();
	}

	private void formWindowClosing(WindowEvent evt)
	{
		CancelClicked();
	}

	public String getFileExclusions()
	{
		// Returns the text exactly as typed, which is empty if the user cleared the area.
		return txtFiles.getText();
	}

	public void setFileExclusions(String fileExclusions)
	{
		// Replaces whatever the area held; call it before showing the dialog so the user sees the
		// current list.
		txtFiles.setText(fileExclusions);
	}

	public String getFolderExclusions()
	{
		return txtFolders.getText();
	}

	public void setFolderExclusions(String folderExclusions)
	{
		// Works like setFileExclusions, for the folder list.
		txtFolders.setText(folderExclusions);
	}

	private JButton btnCancel;
	private JButton btnOK;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JTextArea txtFiles;
	private JTextArea txtFolders;
}
