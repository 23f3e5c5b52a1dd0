/*
 * Checks that getFileSizeAsString keeps the leading zeros of the fraction, feeding it temp files
 * set to exact byte lengths.
 */
package Com.CW.Data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileWrapperTest {

	@TempDir
	Path temp;

	private String sizeOf(long length) throws IOException {
		File file = temp.resolve("f" + length).toFile();
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		raf.setLength(length);
		raf.close();
		return FileWrapper.getFileSizeAsString(file);
	}

	@Test
	void fractionKeepsItsLeadingZeros() throws IOException {
		// 10291 / 1024 = 10.0498, so the expected 10.04 keeps the zero right after the point.
		assertEquals("10.04 KB", sizeOf(10291));
		assertEquals("2.05 MB", sizeOf(2150000));
		assertEquals("37.5 KB", sizeOf(38400));
		assertEquals("0.0 bytes", sizeOf(0));
	}
}
