/*
 * Writes trace rows to the ResetAction's file channel in a fixed layout. The constructor forces
 * big-endian output on the ResetAction, accepts only format 1 and writes a 3200-character text
 * header. The first write emits a 400-byte binary header built from that row. Each row then writes
 * its buffer and an auxiliary buffer converted by ieeeToIbmArray.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.ResetAction;
import com.valrinix.romulus.core.Endianess;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.WrappedInterruptedException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedByInterruptException;
import java.util.logging.Logger;

public class SegyWriter extends FileBufferSink {

	private static Logger logger;
	/**
	 * Checked and set inside the synchronized write, so the binary header is written exactly once,
	 * from the first row.
	 */
	private boolean headerWritten = false;
	/**
	 * Set only when fmt is 1 and written to the binary header's format field.
	 */
	private short format;

	/**
	 * Non-big-endian input is logged and changed on the caller's ResetAction itself. The header
	 * must be exactly 3200 characters, and its byte count then depends on the charset in
	 * strings[0]. Codes 2, 3, 5 and 8 throw one message; every other code except 1 throws another
	 * that includes fmt.
	 */
	public SegyWriter(ResetAction res, String header, int fmt) throws IOException {
		super(res);
		if (res.getEndian() != Endianess.BIG_ENDIAN)
		{
			logger.warning(strings[2]);
			res.setEndian(Endianess.BIG_ENDIAN);
		}
		switch (fmt) {
		case 1:
			this.format = (short) fmt;
			int len = 3200;
			if (header.length() != len) {
				throw new RuntimeException(strings[1]);
			}
			channel.write(ByteBuffer.wrap(header.getBytes(strings[0])));
			break;
		case 2:
		case 3:
		case 5:
		case 8:
			throw new RuntimeException(strings[4]);
		default:
			throw new RuntimeException(strings[3] + fmt + "");
		}
	}

	@Override
	public synchronized void write(ResultRow res) {
		if (!headerWritten) {
			writeBinaryHeader(res);
			headerWritten = true;
		}
		BufferedRecord buf = new FloatBufferArray(res, getOptions().getEndian().getByteOrder(), getOptions().isLocked());
		writeBuffer(buf.buffer);
		// The auxiliary data is converted as 4-byte values: a capacity of 2000 bytes gives 500
		// values.
		ByteBuffer ibm = ByteBuffer.allocate(buf.auxBuffer.capacity());
		SeismicTraceReader.ieeeToIbmArray(buf.auxBuffer, ibm, ibm.capacity() / 4);
		writeBuffer(ibm);
	}

	@Override
	protected void writeBuffer(ByteBuffer buf) {
		try {
			// Resetting the position writes the whole buffer, whatever earlier use left its
			// position at. An interrupt-closed channel becomes WrappedInterruptedException.
			buf.position(0);
			channel.write(buf);
		} catch (ClosedByInterruptException ex) {
			throw new WrappedInterruptedException();
		} catch (IOException ex) {
			ExceptionHandler.rethrowUnchecked(ex);
		}
	}

	private void writeBinaryHeader(ResultRow res) {
		// allocate gives 400 zeroed bytes. Absolute putShort does not move the position, so the
		// write below sends all 400. The short casts keep only the low 16 bits of interval and
		// count.
		ByteBuffer header = ByteBuffer.allocate(400);
		header.putShort(SegyHeaderField.SAMPLE_INTERVAL.getBytePos(),
				(short) res.getSampleInterval());
		header.putShort(SegyHeaderField.ORIGINAL_SAMPLE_INTERVAL.getBytePos(),
				(short) res.getSampleInterval());
		header.putShort(SegyHeaderField.NUM_SAMPLES.getBytePos(), (short) res
				.getSampleCount());
		header.putShort(SegyHeaderField.ORIGINAL_SAMPLE_COUNT.getBytePos(),
				(short) res.getSampleCount());
		header.putShort(SegyHeaderField.FORMAT_CODE.getBytePos(), format);
		header.putShort(SegyHeaderField.REVISION.getBytePos(), (short) 256);
		header.putShort(SegyHeaderField.FIXED_LENGTH_FLAG.getBytePos(), (short) 1);
		try {
			channel.write(header);
		} catch (IOException ex) {
			ExceptionHandler.rethrowUnchecked(ex);
		}
	}

	static {
		logger = Logger.getLogger(SegyWriter.class.getName());
	}
	
	/**
	 * Only single-character inputs are XOR-ed, with 0x4D. A new array is returned, which xorString
	 * then modifies.
	 */
	private static char[] toXorChars(String val) {
		char[] vals = val.toCharArray();
		if (vals.length == 1) {
			vals[0] ^= 0x4D;
		}
		return vals;
	}
	
	// decodes an entry of the string table with a repeating five-key xor
	private static String xorString(char[] vals) {
		// Each character is XOR-ed with the key for its index, and the keys cycle every five
		// characters.
		for (int i = 0, n = vals.length; i < n; i++) {
			vals[i] = (char) (vals[i] ^ getXorCipher(i));
		}
		return new String(vals).intern();
	}

	private static int getXorCipher(int i) {
		switch (i % 5) {
		case 0:
			return 0x30;
		case 1:
			return 0x4e;
		case 2:
			return 0x5b;
		case 3:
			return 0x24;
		default:
			return 0x4d;
		}
	}

	/**
	 * Declared after the static block, but it is still initialized during class loading, before
	 * any constructor reads it.
	 */
	private static String strings[] = 
		{ xorString(toXorChars("")), 
		xorString(toXorChars("")), 
		xorString(toXorChars("")), 
		xorString(toXorChars("")), 
		xorString(toXorChars("")) };
}
