package Com.CW;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.io.IOException;
import java.net.URL;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Writes activity and debug lines to the main window's lists (System.out while no window is
 * registered), and shows the help pages under Com/CW/Help.
 */
public class OutputFactory {

	private static SSWIContent _SSWIContent;

	public static void setSSWIContent(SSWIContent sswi) {
		_SSWIContent = sswi;
	}

	public static void addActivityMsg(String msg) {
		addLine(_SSWIContent == null ? null : _SSWIContent._activityList, msg);
	}

	public static void addDebugMsg(String msg) {
		addLine(_SSWIContent == null ? null : _SSWIContent._debugList, msg);
	}

	public static void addErrorMsg(String msg) {
		addActivityMsg(SSWIStringFactory.ErrorMsgPrefix + msg + SSWIStringFactory.ErrorMsgSuffix);
	}

	private static void addLine(JList list, String msg) {
		if (list == null) {
			System.out.println(msg);
			return;
		}
		DefaultListModel model = (DefaultListModel) list.getModel();
		model.addElement(msg);
		list.ensureIndexIsVisible(model.getSize() - 1);
	}

	/**
	 * Shows Com/CW/Help/topic.html in a dialog; a topic without a page shows the index.
	 */
	public static void showHelp(String topic) {
		URL page = OutputFactory.class.getResource("Help/" + topic + ".html");
		if (page == null) {
			page = OutputFactory.class.getResource("Help/index.html");
		}
		JEditorPane pane = new JEditorPane();
		pane.setEditable(false);
		try {
			pane.setPage(page);
		} catch (IOException ioe) {
			addDebugMsg("Unable to show help " + topic + " : " + ioe.toString());
			return;
		}
		// Owned by the active window, so that a modal dialog's help is not blocked by it.
		Window owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		JDialog dialog = new JDialog(owner == null ? _SSWIContent : owner, "SSWI Help", Dialog.ModalityType.MODELESS);
		dialog.getContentPane().add(new JScrollPane(pane), BorderLayout.CENTER);
		dialog.setSize(new Dimension(480, 360));
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
	}
}
