package com.valrinix.earth.properties.source.dugio;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The demo times reads of the grid slice that the DugIO tool writes (little-endian floats). The tool's command
 * line is hidden (empty), so the test writes the slice itself and reads it as the demo does.
 */
public class DugioDemoWinApplicationTest {

	@Test
	public void readsEveryFloatOfTheToolsSlice() throws Exception {
		// That is 12776 floats, or 51104 bytes: six full 8 KiB buffers (49152 bytes) plus 1952
		// bytes over.
		int n = 3 * 4257 + 5; // more than one trace, across several 8 KiB buffers
		// ByteBuffer defaults to big-endian, so the tool's little-endian order must be set
		// explicitly.
		ByteBuffer bytes = ByteBuffer.allocate(4 * n).order(ByteOrder.LITTLE_ENDIAN);
		for (int i = 0; i < n; i++)
			bytes.putFloat(i * 0.5f);
		File slice = File.createTempFile("dugio-slice", ".bin");
		slice.deleteOnExit();
		Files.write(slice.toPath(), bytes.array());
		// readFloatGrid returns the number of floats it read.
		assertEquals(n, DugioDemoWinApplication.readFloatGrid(slice.getPath()));
	}
}
