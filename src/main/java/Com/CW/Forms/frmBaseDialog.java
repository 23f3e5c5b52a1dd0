package Com.CW.Forms;

import Com.CW.SSWIContent;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Base of every dialog. The forms hide themselves with a result: 0 none, 1 OK, 2 Cancel, 3 failed,
 * 5 Get and 6 Diff (frmFileHistory). The caller reads the result and the form, then disposes it.
 */
public class frmBaseDialog extends JDialog
{
    public SSWIContent _SSWIContent;
    private int _dialogResult = 0;
    private String _errorMessage = "";

    public frmBaseDialog(Frame parent, boolean modal)
    {
        super(parent, modal);
    }

    /**
     * Called before the dialog is shown: clears the result and error message of an earlier run.
     */
    public void startProcess()
    {
        setDialogResult(0);
        setErrorMessage("");
    }

    public void CloseClicked()
    {
        setDialogResult(1);
        setVisible(false);
    }

    public void CancelClicked()
    {
        setDialogResult(2);
        setVisible(false);
    }

    public int getDialogResult()
    {
        return _dialogResult;
    }

    public void setDialogResult(int result)
    {
        _dialogResult = result;
    }

    public String getErrorMessage()
    {
        return _errorMessage;
    }

    public void setErrorMessage(String message)
    {
        _errorMessage = message;
    }
}
