/*
 * Tests the file history and file properties dialogs and the version commands they drive: getting
 * a labeled version, diffing, and pinning. fileWithHistory builds three versions of $/Proj/a.txt
 * through check out, edit and check in, labels version 2 as Beta, and returns the VSSFile from
 * grid column 5. history and properties set the admin credentials directly on the dialogs' fields
 * before binding them to the file. The tests then find controls in the content pane by type and
 * text and click them as a user would.
 */
package Com.CW;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Com.CW.Data.VSSFile;
import Com.CW.Forms.frmFileHistory;
import Com.CW.Forms.frmFileProperties;

import com.jidesoft.swing.JideTabbedPane;

import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class HistoryTest extends RepositoryTestBase {

	/** $/Proj/a.txt with versions "v1", "v2" labeled Beta, and "v3"; working folder wf. */
	private VSSFile fileWithHistory() throws IOException {
		projectWithFiles("a.txt", "v1\nsame\n");
		content.setWorkingFolder(temp.resolve("wf").toString());
		// Versions 2 and 3 each come from a check-out, a rewrite and a check-in; the label is
		// applied right after version 2's check-in, so it marks that version.
		for (int v = 2; v <= 3; v++) {
			selectFiles("a.txt");
			content.checkOut(temp.resolve("wf").toString(), false, false, 1);
			write("wf/a.txt", "v" + v + "\nsame\n");
			selectFiles("a.txt");
			content.checkIn(temp.resolve("wf").toString(), false, false, "v" + v, false);
			if (v == 2) {
				content.labelItems(java.util.Arrays.asList("$/Proj/a.txt"), "Beta");
			}
		}
		selectFiles("a.txt");
		return (VSSFile) gridValue("a.txt", 5);
	}

	private frmFileHistory history(VSSFile file) {
		frmFileHistory dlg = new frmFileHistory(content, false);
		dlg._currentRepository = "Main";
		dlg._currentUser = "admin";
		dlg._currentUserPassword = "admin";
		// An empty pinned value means no pin and is passed as -1; otherwise the pinned version
		// number is parsed.
		dlg.DataBind(file.getPath(), file.getPinned().equals("") ? -1 : Integer.parseInt(file.getPinned()));
		return dlg;
	}

	private static void selectRow(JTable table, String versionOrLabel) {
		for (int row = 0; row < table.getRowCount(); row++) {
			// Column 1 holds either a version number or a label name, so one helper selects both
			// kinds of row; if several match, the last one stays selected.
			if (table.getValueAt(row, 1).equals(versionOrLabel)) {
				table.setRowSelectionInterval(row, row);
			}
		}
	}

	private frmFileProperties properties() {
		frmFileProperties dlg = new frmFileProperties(content, false);
		dlg._currentRepository = "Main";
		dlg._currentUser = "admin";
		dlg._currentUserPassword = "admin";
		assertTrue(dlg.dataBind("$/Proj/a.txt"));
		return dlg;
	}

	@Test
	void propertiesShowTheFileAndSaveItsType() throws IOException {
		projectWithFiles("a.txt", "alpha");
		frmFileProperties dlg = properties();
		// A file that is not checked out shows one tab; after check-out a second tab appears.
		assertEquals(1, find(dlg.getContentPane(), JideTabbedPane.class, null).getTabCount());
		find(dlg.getContentPane(), JComboBox.class, null).setSelectedItem("Binary");
		// CloseClicked saves the Binary type, which the reopened dialog shows again.
		dlg.CloseClicked();

		selectFiles("a.txt");
		content.checkOut(temp.resolve("work").toString(), false, false, 1);
		dlg = properties();
		assertEquals("Binary", find(dlg.getContentPane(), JComboBox.class, null).getSelectedItem());
		assertEquals(2, find(dlg.getContentPane(), JideTabbedPane.class, null).getTabCount());
		dlg.dispose();
	}

	@Test
	void getTheVersionALabelMarks() throws IOException {
		VSSFile file = fileWithHistory();
		frmFileHistory dlg = history(file);
		JTable table = find(dlg.getContentPane(), JTable.class, null);
		// Three versions plus the Beta label row give four rows, with the newest version first.
		assertEquals(4, table.getRowCount());
		assertEquals("3", table.getValueAt(0, 1));
		selectRow(table, "Beta");
		// Clicking Get sets dialog result 5 and leaves the chosen version and label in
		// _selectedVersion and _selectedLabel, which getFileVersion uses to fetch the text of
		// version 2.
		find(dlg.getContentPane(), JButton.class, "Get").doClick();
		assertEquals(5, dlg.getDialogResult());
		File local = content.getFileVersion(file, dlg._selectedVersion, dlg._selectedLabel);
		assertEquals("v2\nsame\n", read(local));
		dlg.dispose();
	}

	@Test
	void diffTwoVersionsOrAVersionAndTheLocalCopy() throws IOException {
		VSSFile file = fileWithHistory();
		// Going from version 1 to 3 shows the changed first line as removed and added; 0 stands
		// for the local copy in wf, which matches version 3 until it is rewritten.
		String diff = content.diffVersions(file, 3, 1);
		assertTrue(diff.contains("-v1") && diff.contains("+v3"), diff);
		assertEquals("", content.diffVersions(file, 3, 0));
		write("wf/a.txt", "v3\nlocal\n");
		diff = content.diffVersions(file, 3, 0);
		assertTrue(diff.contains("-same") && diff.contains("+local"), diff);
	}

	@Test
	void pinnedVersionIsWhatGetReturnsAndBlocksCheckOut() throws IOException {
		VSSFile file = fileWithHistory();
		frmFileHistory dlg = history(file);
		JTable table = find(dlg.getContentPane(), JTable.class, null);
		selectRow(table, "2");
		// Pinning version 2 only flags a refresh; the pin shows in the grid after showFiles
		// reloads the folder.
		find(dlg.getContentPane(), JButton.class, "Pin").doClick();
		assertTrue(dlg._refreshRequired);
		content.showFiles(content._selectedFolder, true);
		assertEquals("2", ((VSSFile) gridValue("a.txt", 5)).getPinned());

		selectFiles("a.txt");
		// Get latest returns the pinned version 2, not version 3, and check-out is refused with a
		// pinned message.
		content.getLatestVersion(temp.resolve("get").toString(), false, false, 1);
		assertEquals("v2\nsame\n", read(temp.resolve("get/a.txt").toFile()));
		content.checkOut(temp.resolve("get").toString(), false, false, 1);
		assertTrue(activity().contains("is pinned at version 2"));

		selectRow(table, "2");
		// Unpin sets the pinned value back to empty.
		find(dlg.getContentPane(), JButton.class, "Unpin").doClick();
		content.showFiles(content._selectedFolder, true);
		assertEquals("", ((VSSFile) gridValue("a.txt", 5)).getPinned());
		dlg.dispose();
	}
}
