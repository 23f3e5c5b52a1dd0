package Com.CW.Forms;

import java.awt.GridLayout;

import javax.swing.JWindow;

/**
 * Empty progress window for server operations.
 */
public class frmServerProgress extends JWindow
{
    /**
     * With no components added, pack leaves the window at its minimal size.
     */
    public frmServerProgress()
    {
      setLayout(new GridLayout());
      pack();
    }
}
