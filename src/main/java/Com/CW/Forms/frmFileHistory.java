/*
 * Shows the version history of one file in a sortable table and lets the user get, compare, pin or
 * unpin versions. The caller fills the repository and credential fields, then calls DataBind,
 * which fetches the history from the server, rebuilds the table model and attaches a selection
 * listener. That listener is the only code that enables Diff, Pin and Unpin, and it records the
 * chosen label and version numbers in public fields. Get and Diff hide the dialog with distinct
 * result codes. Pin and Unpin call the server, rebind the table and set _refreshRequired.
 */
package Com.CW.Forms;

import Com.CW.Data.SSWIResponse;
import Com.CW.Data.VSSFileHistory;
import Com.CW.HttpConnectionFactory;
import Com.CW.OutputFactory;
import Com.CW.SSWIDockableFrameFactory;

import com.jidesoft.dialog.JideOptionPane;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;

import java.awt.Color;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Modal dialog whose Get and Diff buttons close it with a result code, leaving the chosen versions
 * in the public selection fields.
 */
public class frmFileHistory extends frmBaseDialog
{
    /**
     * Passed unchanged to every server call in this class, so they must be set before DataBind,
     * Pin or Unpin run.
     */
    public String _currentUser = null;
    public String _currentUserPassword = "";
    public String _currentRepository = "";
    /**
     * Label of the last single selected row; empty when that row is a plain version rather than a
     * label.
     */
    public String _selectedLabel = "";
    /**
     * Remembered by DataBind so that Pin and Unpin can reload the same file afterwards.
     */
    String _selectedFile = "";
    /**
     * Pinned version, or -1 for none as Unpin sets it; each single selected version is compared
     * with it to choose between enabling Pin and Unpin.
     */
    int _PinnedVersion = -1;
    /**
     * Set from a single selection, or from the first of two selected unlabeled rows; only the
     * two-row case writes _selectedSecondVersion, so it keeps its old value after a later single
     * selection.
     */
    public int _selectedVersion = 0;
    public int _selectedSecondVersion = 0;
    /**
     * Set only by Pin and Unpin and never cleared in this class.
     */
    public boolean _refreshRequired; // ie if any of the versions change
    /**
     * Creates new form frmFileHistory
     */
    public frmFileHistory(java.awt.Frame parent, boolean modal)
    {
        super(parent, modal);
        
        initComponents();
        
        // Pressing Enter in the dialog triggers Close.
        getRootPane().setDefaultButton(btnClose);
    }
    
    /**
     * Returns false after showing an error dialog, with the table left as it was; returns true
     * once the rows are reloaded. Pin and Unpin call it again to refetch and redraw.
     */
    public boolean DataBind(String fileName, int pinnedVersion)
    {
        _selectedFile = fileName;
        _PinnedVersion = pinnedVersion;
        SSWIResponse fileHistoryData = HttpConnectionFactory.getFileHistory(_currentRepository, _currentUser, _currentUserPassword, fileName);
        
        if ((fileHistoryData == null) ||
            (fileHistoryData.isError()))
        {
            JideOptionPane.showMessageDialog(this, "Unable to retrieve File history data", "Error", JideOptionPane.ERROR_MESSAGE);
            return false;
        }
        
        scrollMain.getViewport().setBackground(Color.WHITE);

        // Replacing the model discards the old rows and makes the table rebuild its columns, which
        // is why setColumnSizes runs again below.
        tblMain.setModel(new DefaultTableModel(
            new String [] {" ", "Version/Label", "User", "Date", "Action", "S"}, 0));
        
        // A fresh selection model drops the listener added by the previous call. Every selection
        // change first disables Diff, Pin and Unpin, so only the cases below can turn them back on.
        tblMain.setSelectionModel(new DefaultListSelectionModel());
        tblMain.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt)
            {
                btnDiff.setEnabled(false);
                btnUnpin.setEnabled(false);
                btnPin.setEnabled(false);
                if (tblMain.getSelectedRowCount() == 0)
                {
                    btnGet.setEnabled(false);
                }
                else if (tblMain.getSelectedRowCount() == 1)
                {
                    int rowNum = tblMain.getSelectedRow();
                    if (rowNum == -1)
                    {
                        btnGet.setEnabled(false);
                        return;
                    }
                    // Column 5 holds the VSSFileHistory object itself, so a single plain version
                    // (empty label) enables Diff.
                    VSSFileHistory thisEntr = (VSSFileHistory)tblMain.getValueAt(tblMain.getSelectedRows()[0],5);
                    if (thisEntr.getLabel().equals(""))
                    {
                        btnDiff.setEnabled(true);
                    }
                    
                    VSSFileHistory selectedItem = (VSSFileHistory)tblMain.getValueAt(rowNum, 5);

                    _selectedLabel = selectedItem.getLabel();
                    // The version is parsed before the label is checked, so getVersion must hold
                    // an integer string for labeled entries too.
                    _selectedVersion = Integer.parseInt(selectedItem.getVersion());
                    if (selectedItem.getLabel().equals(""))
                    {
                        // Example: pinned at 3, selecting version 3 enables Unpin only, while
                        // selecting version 5 enables Pin only.
                        if (Integer.parseInt(selectedItem.getVersion()) == _PinnedVersion)
                        {
                            btnUnpin.setEnabled(true);
                            btnPin.setEnabled(false);
                        }
                        else
                        {
                            btnUnpin.setEnabled(false);
                            btnPin.setEnabled(true);
                        }
                        btnGet.setEnabled(true);
                    }
                    else
                    {
                        btnGet.setEnabled(true);
                    }
                }
                else if (tblMain.getSelectedRowCount() == 2)
                {
                    // getSelectedRows returns view rows in ascending order, so the upper row
                    // becomes _selectedVersion and the lower one _selectedSecondVersion. Get is
                    // left unchanged in this branch, and three or more rows leave Diff, Pin and
                    // Unpin disabled.
                    VSSFileHistory thisEntr = (VSSFileHistory)tblMain.getValueAt(tblMain.getSelectedRows()[0],5);
                    VSSFileHistory thatEntr = (VSSFileHistory)tblMain.getValueAt(tblMain.getSelectedRows()[1],5);
                    if (thisEntr.getLabel().equals("") && thatEntr.getLabel().equals(""))
                    {
                        btnDiff.setEnabled(true);
                        _selectedVersion = Integer.parseInt(thisEntr.getVersion());
                        _selectedSecondVersion = Integer.parseInt(thatEntr.getVersion());
                    }
                    else
                    {
                        btnDiff.setEnabled(false);
                    }
                }
            }
        });

        // Runs after setModel because the rebuilt column model has lost the widths, the icon
        // renderer and the hidden column.
        setColumnSizes();

        // Each server value is parsed by VSSFileHistory from its string form, and getColumns
        // builds the row; the rows are added through getActualModel because the sortable table
        // wraps the model set above.
        for (int i = 0; i < fileHistoryData.getValues().size(); i++)
        {
            VSSFileHistory fileHistoryEntry = new VSSFileHistory(fileHistoryData.getValues().get(i).toString());
           
            ((DefaultTableModel) ((SortableTableModel)this.tblMain.getModel()).getActualModel()).addRow(fileHistoryEntry.getColumns(pinnedVersion));
        }
        
        // Example: 12 history values give "12 items.".
        lblItems.setText(Integer.toString(fileHistoryData.getValues().size())+ " items.");
        return true;
    }
    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The
     * content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    private void initComponents()
    {
        jLabel1 = new JLabel();
        lblItems = new JLabel();
        scrollMain = new JScrollPane();
        // Built with the same headers as DataBind; DataBind replaces this model before any rows
        // are added.
        tblMain = new SSWIDockableFrameFactory.SSWISortableTable(new DefaultTableModel(
            new String [] {" ", "Version/Label", "User", "Date", "Action", "S"}, 0));
        btnClose = new JButton();
        btnGet = new JButton();
        btnDiff = new JButton();
        btnPin = new JButton();
        btnUnpin = new JButton();
        btnHelp = new JButton();

        // The window's close box does nothing itself; the listener below routes it to the same
        // CloseClicked path as the Close button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("History for File {0}");
        setModal(true);
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                formWindowClosing(evt);
            }
        });

        jLabel1.setDisplayedMnemonic('y');
        jLabel1.setText("History :");

        lblItems.setText("xxx items");
        
        tblMain.setCellEditorManagerEnabled(false);

        tblMain.setShowHorizontalLines(false);
        tblMain.setShowVerticalLines(false);
        tblMain.setSortOrderForeground(Color.white);
        scrollMain.setViewportView(tblMain);

        btnClose.setMnemonic('C');
        btnClose.setText("Close");
        btnClose.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnCloseActionPerformed(evt);
            }
        });

        btnGet.setMnemonic('G');
        btnGet.setText("Get");
        btnGet.setToolTipText("Get Label");
        // Get, Diff, Pin and Unpin start disabled, and only the selection listener attached in
        // DataBind turns them on.
        btnGet.setEnabled(false);
        btnGet.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnGetActionPerformed(evt);
            }
        });

        btnDiff.setMnemonic('D');
        btnDiff.setText("Diff");
        btnDiff.setEnabled(false);
        btnDiff.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnDiffActionPerformed(evt);
            }
        });

        btnPin.setMnemonic('P');
        btnPin.setText("Pin");
        btnPin.setEnabled(false);
        btnPin.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnPinActionPerformed(evt);
            }
        });

        btnUnpin.setMnemonic('U');
        btnUnpin.setText("Unpin");
        btnUnpin.setEnabled(false);
        btnUnpin.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnUnpinActionPerformed(evt);
            }
        });

        btnHelp.setMnemonic('H');
        btnHelp.setText("Help");
        btnHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnHelpActionPerformed(evt);
            }
        });

        // The table fills the left side, and the buttons share one width in a column to its right,
        // stacked Close, Get, Diff, Pin, Unpin, Help.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(scrollMain, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 573, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(btnUnpin, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, btnDiff, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, btnGet, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, btnClose, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(btnHelp, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(btnPin, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .add(layout.createSequentialGroup()
                        .add(jLabel1)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(lblItems)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(lblItems))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(btnClose)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(btnGet)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(btnDiff)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(btnPin)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(btnUnpin)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(btnHelp))
                    .add(scrollMain, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 351, Short.MAX_VALUE))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnHelpActionPerformed
        // Opens the help topic with the key FILEHISTORY.
        OutputFactory.showHelp("FILEHISTORY");
    }//GEN-LAST:event_btnHelpActionPerformed

    private void btnDiffActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDiffActionPerformed
        
        // Result 6 distinguishes Diff from Get's 5; the versions to compare are already in
        // _selectedVersion and _selectedSecondVersion.
        this.setDialogResult(6);
        
        this.setVisible(false);
    }//GEN-LAST:event_btnDiffActionPerformed

    private void btnUnpinActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnUnpinActionPerformed

        // Cleared before rebinding, so the reloaded rows are built with no pinned version.
        _PinnedVersion = -1;
        
        // The server reply is not inspected, and the rebind below also refetches the history.
        HttpConnectionFactory.unPinFile(_currentRepository, _currentUser, _currentUserPassword, _selectedFile);
        
        DataBind(_selectedFile, _PinnedVersion);
        
        _refreshRequired = true;
    }//GEN-LAST:event_btnUnpinActionPerformed

    private void btnPinActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPinActionPerformed
        // Pin is enabled only for a single row with an empty label, so column 1 is expected to
        // hold an integer version there.
        String thisNewVersion = tblMain.getValueAt(tblMain.getSelectedRow(), 1).toString();
        
        _PinnedVersion = Integer.parseInt(thisNewVersion);
        
        // The version is sent as the text read from the table, and the rebind below marks that row
        // as pinned.
        HttpConnectionFactory.pinFile(_currentRepository, _currentUser, _currentUserPassword, _selectedFile, thisNewVersion);
        
        DataBind(_selectedFile, _PinnedVersion);
        
        _refreshRequired = true;
    }//GEN-LAST:event_btnPinActionPerformed

    private void btnGetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnGetActionPerformed
        // Result 5 marks Get; _selectedLabel and _selectedVersion carry the chosen row.
        this.setDialogResult(5);
        
        this.setVisible(false);
        
    }//GEN-LAST:event_btnGetActionPerformed

    private void btnCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCloseActionPerformed
        // Close and the window close box both end in CloseClicked, from the base dialog.
        CloseClicked();
    }//GEN-LAST:event_btnCloseActionPerformed

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        CloseClicked();
    }//GEN-LAST:event_formWindowClosing

    /**
     * Column 0 is fixed at 22 pixels for the icon renderer. Column 5 is squeezed to zero width, so
     * the VSSFileHistory objects stay in the model for getValueAt but are never seen.
     */
    private void setColumnSizes()
    {
        TableColumn tc = tblMain.getColumnModel().getColumn(0);
        tc.setPreferredWidth(22);
        tc.setMaxWidth(22);
        tc.setMinWidth(22);
        tc.setCellRenderer(new SSWIDockableFrameFactory.IconCellRenderer());
        tblMain.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblMain.getColumnModel().getColumn(2).setPreferredWidth(60);
        tblMain.getColumnModel().getColumn(3).setPreferredWidth(125);
        tblMain.getColumnModel().getColumn(4).setPreferredWidth(200);
        
        TableColumn hiddenColumn = tblMain.getColumnModel().getColumn(5);
        
        hiddenColumn.setMinWidth(0);
        hiddenColumn.setMaxWidth(0);
        hiddenColumn.setPreferredWidth(0);
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnClose;
    private JButton btnDiff;
    private JButton btnGet;
    private JButton btnHelp;
    private JButton btnPin;
    private JButton btnUnpin;
    private JLabel jLabel1;
    private JLabel lblItems;
    private JScrollPane scrollMain;
    /**
     * Its getModel returns the sorting wrapper, and DataBind reaches the underlying
     * DefaultTableModel through it.
     */
    private SortableTable tblMain;
    // End of variables declaration//GEN-END:variables
}
