/*
 * Captures a file's length, last-modified time and full byte content, and stores them in a fixed
 * binary layout: a short version, two longs, an int byte count, then the bytes. Writing and
 * reading both get the version from getCurrentVersionNumber, which a system property can override.
 * A reader whose setting differs from the writer's gets ShortPairValidationException. update
 * checks the snapshot against a file through FileFingerprint.verify and may refresh lastModified.
 * IOExceptions from reading or writing are rethrown wrapped in RuntimeException.
 */
package com.valrinix.romulus.enterraindexer.index;

import com.valrinix.romulus.FileFingerprint;
import com.valrinix.romulus.MergeResult;
import com.valrinix.util.fileio.FileUtil;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.lang.StringUtils;

class FileSnapshot {
	private static final short currentVersionNumber = 1;
    private final long length;
    /**
     * Not final, because update can replace it when verify reports OKBUTUPDATELASTMODIFIED.
     */
    private long lastModified;
    private final byte[] content;
	private static String versionProperty = xorDecode(toXorChars(""));

    /*
    =====CONTRUCTORS=====
    */
    private FileSnapshot(long length, long lastModified, byte[] content) {
        this.length = length;
        this.lastModified = lastModified;
        this.content = content;
    }

    public FileSnapshot(File f) {
        this(f.length(), f.lastModified(), FileUtil.readContent(f));
    }


    /**
     * An unset or empty property falls back to currentVersionNumber. A non-numeric value makes
     * Short.parseShort throw NumberFormatException on every read and write.
     */
    private static short getCurrentVersionNumber() {
		final String lm = System.getProperty(versionProperty);
		return StringUtils.isEmpty(lm) ? currentVersionNumber : Short.parseShort(lm);
	}

    public void write(OutputStream out) {
		// Wraps out without buffering and never flushes or closes it; the caller keeps ownership
		// of the stream.
		write((DataOutput) new DataOutputStream(out));
	}

	public void write(DataOutput dataWriter) {
		try {
			dataWriter.writeShort(getCurrentVersionNumber());
			dataWriter.writeLong(length);
			dataWriter.writeLong(lastModified);
			dataWriter.writeInt(content.length);
			dataWriter.write(content);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

    public static FileSnapshot read(InputStream in) {
    	return readFrom(new DataInputStream(in));
	}

	private static FileSnapshot readFrom(DataInput in) {
		try {
			final short readVersion = in.readShort();
			// Rejects the stream before reading anything else when its leading short differs from
			// the current version.
			if(readVersion!=getCurrentVersionNumber())
				throw new ShortPairValidationException(getCurrentVersionNumber(),readVersion);
			final long length = in.readLong();
			final long date = in.readLong();
			final int dataLength = in.readInt();
			// dataLength is taken from the stream unchecked; a negative count makes the allocation
			// throw NegativeArraySizeException.
			byte[] data = new byte[dataLength];
			// A stream that ends before dataLength bytes makes readFully throw EOFException, which
			// is rewrapped as RuntimeException.
			in.readFully(data);
			return new FileSnapshot(length,date,data);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public boolean update(File f) throws IndexFileException {
		// The fingerprint is rebuilt from the stored fields, so verify compares f against this
		// snapshot's state.
		final FileFingerprint thisPrint = new FileFingerprint(length,lastModified,content);
		final MergeResult mergeResult = thisPrint.verify(f);
		// FAIL throws, and OKBUTUPDATELASTMODIFIED copies the fingerprint's lastModified and
		// returns true. Any other result returns false and leaves the snapshot unchanged.
		switch(mergeResult) {
		case FAIL:
			throw new IndexFileException(f);
		case OKBUTUPDATELASTMODIFIED:
			lastModified = thisPrint.getLastModified();
		    return true;
		}
		return false;
	}

	/**
	 * Same layout as read(InputStream), but reads from a DataInput the caller already holds.
	 */
	static FileSnapshot deserialize(DataInput dataInputStream) {
		return readFrom(dataInputStream);
	}

	private static char[] toXorChars(String in) {
		final char [] x = in.toCharArray();
		if(x.length ==  1)
		(x[0])^=(char)(40);
		return x;
	}

	private static String xorDecode(char[] source) {
		int count= source.length,index=0;
		final char[] result=source;
		for(;count>index;++index) {
			final char c = source[index];
			final int key;
			switch(index % 5) {
			case 0: key = 5;
				break;
			case 1: key = 115;
				break;
			case 2: key = 120;
				break;
			case 3: key = 11;
				break;
			default: key = 40;
			}
			result[index] = (char) (c ^ key);
		}
		return new String(result).intern();
	}

}
