/*
 * Reads seismic trace data from a file through a FileChannel taken from a FileInputStream opened
 * at construction. The main constructor records the file's modification time, opens the stream and
 * channel, and only then calls initialize. The other constructors route through it. Reads are
 * wrapped in task objects that receive this buffer and run through execute. Those tasks reach the
 * stream via streamOf and can replace both stream and channel via reopenOf. refresh compares the
 * recorded time with the file's current one to detect that the file changed underneath the reader.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.FileSource;
import com.valrinix.romulus.core.PropertyType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.Map;

public class FileChannelBuffer extends SeismicTraceReader {
	private File file2;
	FileChannel channel;
	private FileInputStream stream;
	/**
	 * Modification time captured before the stream is opened; refresh compares against it.
	 */
	private long timestamp;

	public FileChannelBuffer(FileSource source, Map meta) {
		super(source);
		options = meta;
		try {
			file2 = source.getFile();
			timestamp = file2.lastModified();
			stream = new FileInputStream(file2);
			channel = stream.getChannel();
		} catch (IOException e) {
			// Any IOException, including a missing file, is rethrown unchecked, so construction
			// either fully opens the channel or fails.
			throw new RuntimeException(e);
		}
		initialize();
	}

	public FileChannelBuffer(FileSource source) {
		this(source, null);
	}

	public FileChannelBuffer(File file, Map meta) {
		this(PropertyType.open(file), meta);
	}

	public FileChannelBuffer(File file) {
		this(PropertyType.open(file), null);
	}

	@Override
	public File getFile() {
		return file2;
	}

	@Override
	public int readBytes(ByteBuffer buffer, int index, long pos) {
		if (buffer==null)
			throw new NullPointerException();
		// Rewinding resets the position to zero before moving it to index. The limit is untouched,
		// so an index beyond the limit makes position throw IllegalArgumentException.
		buffer.rewind();
		buffer.position(index);
		return (Integer) execute(new ChannelReadTask(this, buffer, pos));
	}

	@Override
	protected int readBlock(long pos, byte[] data) {
		return (Integer) execute(new ByteArrayReadTask(this, pos, data));
	}

	@Override
	public void close() {
		try {
			channel.close();
			stream.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String toString() {
		return strings[1] + file2;
	}

	@Override
	public long getLength() {
		// Length excludes the leading dataOffset bytes, e.g. a 10,000-byte file with dataOffset
		// 3600 reports 6400.
		return file2.length() - dataOffset;
	}

	@Override
	protected ByteBuffer allocateBuffer(ByteOrder endianess, int size) {
		ByteBuffer buffer = ByteBuffer.allocate(size);
		buffer.order(endianess);
		return buffer;
	}

	@Override
	public int getSizeHint() {
		initialize();
		try {
			// Trace count is the truncated quotient, e.g. 6400 bytes with traceSize 240 gives 26.
			// Any exception here is printed and 0 is returned instead.
			return (int) (getLength() / traceSize);
		} catch (Exception e) {
			System.err.println(strings[0] + file2 + "");
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Opens a fresh stream and channel on the same file, replacing the fields that streamOf and
	 * the read tasks use.
	 */
	private void reopen() {
		try {
			stream = new FileInputStream(file2);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		}
		// Clear a pending interrupt before taking a fresh channel.
		if (Thread.currentThread().isInterrupted())
			Thread.interrupted();
		channel = stream.getChannel();
	}

	@Override
	public void refresh() {
		// Any difference in modification time, earlier or later, raises IllegalStateException
		// naming the absolute path.
		if (timestamp != file2.lastModified())
			throw new IllegalStateException(String.format(strings[2], file2.getAbsolutePath()));
	}

	static FileInputStream streamOf(FileChannelBuffer channelBuffer) {
		return channelBuffer.stream;
	}

	/**
	 * Runs the task on the calling thread and returns its result unchanged; callers cast it to
	 * Integer.
	 */
	private Object execute(OwnedResource task) {
		return task.run();
	}

	static void reopenOf(FileChannelBuffer channelBuffer) {
		channelBuffer.reopen();
	}

	private static String[] strings = { xorString(xorChars("")), xorString(xorChars("")),
			xorString(xorChars("")) };
	
	private static char[] xorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length== 1) {
			chars[0] = (char) (chars[0] ^ 35);
		}
		return chars;
	}

	// Decodes an entry of the string table with a repeating five-value key.
	private static String xorString(char[] chars) {
		int len = chars.length;
		for (int i = 0; i<len; ++i) {
			chars[i] = (char) (chars[i] ^ ((char) (Math.round(i/1) % 5 ==0 ? 57 : (Math.round(i/1) % 5 ==1 ? 88 : (Math.round(i/1) % 5 ==2 ? 111 : (Math.round(i/1) % 5 ==3 ? 109 : 35))))));
		}
			
		return new  String(chars).intern();
	}

		

}
