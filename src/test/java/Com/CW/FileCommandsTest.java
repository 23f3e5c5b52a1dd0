/*
 * Exercises the main window's file commands against the repository that RepositoryTestBase sets
 * up: get latest version, check out, check in and undo check out. Each test builds $/Proj with
 * projectWithFiles, picks rows with selectFiles, calls a command on content, then checks the local
 * files, the grid cells read through gridValue and the activity log text. Commands run as the
 * current login, so switching users with login and then reselecting the project is what lets the
 * per-user refusals be tested.
 */
package Com.CW;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class FileCommandsTest extends RepositoryTestBase {

	@Test
	void getLatestVersionWritesTheProjectTreeWithTheChosenTimes() throws IOException {
		// Gives a.txt a fixed modification time so the get below can show whether that time is
		// kept.
		write("src/a.txt", "alpha").setLastModified(1500000000000L);
		projectWithFiles("b.txt", "beta");
		content.addFiles(java.util.Arrays.asList(temp.resolve("src/a.txt").toString()));
		content.createProject("Sub", "");
		content.setWorkingFolder(temp.resolve("wf").toString());
		selectProject("$/Proj/Sub");
		content.addFiles(java.util.Arrays.asList(write("c.txt", "gamma").toString()));
		selectProject("$/Proj");

		// Getting $/Proj into wf also writes Sub's file under wf/Sub, and with the last argument 0
		// a.txt keeps its original modification time.
		content.getLatestVersion(temp.resolve("wf").toString(), true, false, 0);
		assertEquals("alpha", read(temp.resolve("wf/a.txt").toFile()));
		assertEquals(1500000000000L, temp.resolve("wf/a.txt").toFile().lastModified());
		assertEquals("gamma", read(temp.resolve("wf/Sub/c.txt").toFile()));

		// Gives $/Proj and Sub different working folders so the next gets can show which target
		// each one uses.
		content.setWorkingFolder(temp.resolve("elsewhere").toString());
		selectProject("$/Proj/Sub");
		content.setWorkingFolder(temp.resolve("own").toString());
		selectProject("$/Proj");
		// With last argument 2 the written file gets a newer time than the stored one.
		content.getLatestVersion(temp.resolve("tree").toString(), true, true, 2);
		assertTrue(temp.resolve("tree/Sub/c.txt").toFile().lastModified() > 1500000000000L);
		// Here Sub's file goes to Sub's own working folder instead of plain/Sub, unlike the
		// tree-shaped get before it.
		content.getLatestVersion(temp.resolve("plain").toString(), true, false, 1);
		assertEquals("gamma", read(temp.resolve("own/c.txt").toFile()));
		assertFalse(temp.resolve("plain/Sub").toFile().exists());
	}

	@Test
	void checkOutIsOneUserAtATime() throws IOException {
		projectWithFiles("a.txt", "alpha", "b.txt", "beta");
		String folder = temp.resolve("work").toString();
		selectFiles("a.txt", "b.txt");
		content.checkOut(folder, false, false, 1);
		// Column 2 shows who holds the check-out, and column 4 the folder it was checked out to.
		assertEquals("admin", gridValue("a.txt", 2));
		assertEquals(folder, gridValue("b.txt", 4));
		assertEquals("beta", read(new File(folder, "b.txt")));

		// As bob, a second check-out of a.txt is refused with a message naming admin, and nothing
		// is written to bob's folder.
		content.login("Main", "bob", "bob");
		selectProject("$/Proj");
		selectFiles("a.txt");
		content.checkOut(temp.resolve("bob").toString(), false, false, 1);
		assertTrue(activity().contains("$/Proj/a.txt is checked out by admin"));
		assertFalse(temp.resolve("bob/a.txt").toFile().exists());
	}

	@Test
	void checkInStoresTheLocalCopyAsTheNextVersion() throws IOException {
		projectWithFiles("a.txt", "alpha", "b.txt", "beta", "c.txt", "gamma");
		String folder = temp.resolve("work").toString();
		selectFiles("a.txt", "b.txt", "c.txt");
		content.checkOut(folder, false, false, 1);
		write("work/a.txt", "alpha 2");
		write("work/b.txt", "beta 2");
		// Deleting c.txt makes its check-in fail, so that file stays checked out.
		new File(folder, "c.txt").delete();

		content.login("Main", "bob", "bob");
		selectProject("$/Proj");
		selectFiles("a.txt");
		// bob cannot check in admin's file, and the refusal is logged.
		content.checkIn(folder, false, false, "not mine", false);
		assertTrue(activity().contains("$/Proj/a.txt is not checked out by bob"));

		content.login("Main", "admin", "admin");
		selectProject("$/Proj");
		// Checks in all three as admin: a.txt and b.txt become version 2 and are released, c.txt
		// stays with admin because its local copy is gone, and afterwards the local a.txt no
		// longer exists.
		content.checkIn(folder, false, false, "second", true);
		assertTrue(activity().contains("the local copy " + new File(folder, "c.txt") + " can't be read"));
		assertEquals("2", gridValue("a.txt", 3));
		assertEquals("", gridValue("b.txt", 2));
		assertEquals("admin", gridValue("c.txt", 2));
		assertFalse(new File(folder, "a.txt").exists());
		selectFiles("a.txt");
		// Getting a.txt again shows the stored version now holds the edited text.
		content.getLatestVersion(temp.resolve("check").toString(), false, false, 1);
		assertEquals("alpha 2", read(temp.resolve("check/a.txt").toFile()));
	}

	@Test
	void undoCheckOutReplacesLeavesOrDeletesTheLocalCopy() throws IOException {
		projectWithFiles("a.txt", "alpha", "b.txt", "beta");
		String folder = temp.resolve("work").toString();
		selectFiles("a.txt", "b.txt");
		content.checkOut(folder, false, false, 1);
		write("work/a.txt", "changed");
		selectFiles("a.txt");
		// Mode 0 puts the repository copy back over the edited file.
		content.undoCheckOut(false, 0);
		assertEquals("alpha", read(new File(folder, "a.txt")));
		selectFiles("b.txt");
		// Mode 2 deletes the local copy; both files end up released either way.
		content.undoCheckOut(false, 2);
		assertFalse(new File(folder, "b.txt").exists());
		assertEquals("", gridValue("a.txt", 2));
		assertEquals("", gridValue("b.txt", 2));
		selectFiles("a.txt");
		// A second undo is refused because a.txt is no longer checked out.
		content.undoCheckOut(false, 1);
		assertTrue(activity().contains("$/Proj/a.txt is not checked out by admin"));
	}
}
