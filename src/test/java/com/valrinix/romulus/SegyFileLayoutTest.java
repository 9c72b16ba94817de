package com.valrinix.romulus;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Where a SEG-Y file's traces lie, from its binary header: after 3600 bytes and any extended textual headers
 * (revision 1 only), each trace 240 header bytes plus its samples at the size the format code gives.
 */
public class SegyFileLayoutTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A file of two 3-sample traces whose CDP headers read 11 and 22. */
	private FileChannelBuffer segy(int format, int revision, int extendedHeaders, int bytesPerSample) throws Exception {
		// Traces start after 3200 text bytes, 400 binary bytes and 3200 bytes for each extended
		// header; a trace is 240 header bytes plus 3 samples.
		int start = 3600 + 3200 * extendedHeaders, traceSize = 240 + 3 * bytesPerSample;
		ByteBuffer b = ByteBuffer.allocate(start + 2 * traceSize);
		// The extended header count at 304 is always 1, so only revision 1 files may use it; the
		// revision 0 files here have none.
		b.putShort(3200 + 24, (short) format).putShort(3200 + 300, (short) revision).putShort(3200 + 304, (short) 1);
		for (int t = 0; t < 2; t++) {
			// CDP sits at trace byte 20 and the sample count at 114.
			b.putInt(start + t * traceSize + 20, 11 * (t + 1)).putShort(start + t * traceSize + 114, (short) 3);
		}
		File file = folder.newFile();
		FileOutputStream out = new FileOutputStream(file);
		out.write(b.array());
		out.close();
		return new FileChannelBuffer(file);
	}

	@Test
	public void revisionOneTracesFollowTheExtendedHeaders() throws Exception {
		// Revision 1 is stored as 0x100.
		FileChannelBuffer r = segy(1, 0x100, 1, 4);
		assertEquals(1, r.getNames().length);
		assertEquals(11, r.getRawTrace(0).getInt(20));
		assertEquals(22, r.getRawTrace(1).getInt(20));
	}

	@Test
	public void sampleSizeFollowsTheFormatCode() throws Exception {
		// Pairs of format code and sample byte size. Trace 1's CDP reads 22 only if trace 0 was
		// skipped at that size.
		int[][] formatAndSize = { { 2, 4 }, { 3, 2 }, { 5, 4 }, { 8, 1 }, { 0, 4 } };
		for (int[] f : formatAndSize) {
			assertEquals("format " + f[0], 22, segy(f[0], 0, 0, f[1]).getRawTrace(1).getInt(20));
		}
	}

	@Test(expected = RuntimeException.class)
	public void fixedPointFormatIsRefused() throws Exception {
		// Format 4 has no sample size here and must throw.
		segy(4, 0, 0, 4);
	}
}
