/*
 * Writes result rows by streaming their bytes to the standard input of an external process whose
 * command line is built from a ResetAction's settings. The process starts on the first write or on
 * open. startProcess fails if the process has already exited with a nonzero code, drains its error
 * stream on a daemon thread, and buffers its stdin. write turns each row into a buffered record in
 * the configured byte order and sends its main and auxiliary buffers. close either destroys the
 * process when the writer is disabled, or flushes stdin and waits for the exit code, which it
 * logs.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.ResetAction;
import com.valrinix.romulus.core.Endianess;
import com.valrinix.romulus.core.ReadOptions;
import com.valrinix.romulus.core.AbstractRecordWriter;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.BinaryReader;
import com.valrinix.util.fileio.WorkspaceUtil;
import com.valrinix.util.math.NumArrays;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.logging.Logger;

import org.apache.commons.lang.ArrayUtils;

public class ProcessWriter extends AbstractRecordWriter {

	private final ResetAction config;
	private Process process;
	private String[] command;
	private BufferedOutputStream stdin;
	static final Logger logger = Logger.getLogger(ProcessWriter.class.getName());

	/**
	 * Only ResetAction options are accepted; any other type throws UnsupportedOperationException
	 * with the options appended to the message.
	 */
	private static ResetAction asProcessConfig(ReadOptions meta) {
		if (meta instanceof ResetAction) {
			return (ResetAction) meta;
		} else {
			throw new UnsupportedOperationException(strings[7] + meta);
		}
	}

	public ProcessWriter(ReadOptions meta) {
		this(asProcessConfig(meta));
	}

	public ProcessWriter(ResetAction meta) {
		super(meta);
		config = meta;
		File file = meta.getFile();
		// The byte-order argument uses one table entry by default and switches to another only for
		// BIG_ENDIAN.
		String bigEndian = strings[8];
		if (meta.getEndian().equals(Endianess.BIG_ENDIAN))
			bigEndian = strings[18];

		int from = meta.getStartOffset();
		int to = meta.getEndOffset();
		// The fixed arguments come first: executable path, a fixed option, the file path, byte
		// order, bit width, page size, an offset range, and the prefix. Negative offsets in the
		// range are raised to 0, so a start of -5 is written as 0.
		command = new String[] { WorkspaceUtil.getDefaultPath(), strings[16],
				strings[10] + file.getAbsolutePath(), strings[12] + bigEndian,
				strings[19] + meta.getBitWidth(), strings[21]
						+ meta.getPageSize(), strings[14]
						+ Math.max(from, 0) + "" + Math.max(to, 0),
				meta.getPrefix() };
		// Optional arguments are appended only when set: a header file with a non-empty path, a
		// non-empty header name, a label, a column name, positive flags, and a trailing switch
		// when the options are disabled.
		if (meta.getHeaderFile() != null
				&& meta.getHeaderFile().getPath() != null
				&& !meta.getHeaderFile().getPath().equals(""))
			command = (String[]) ArrayUtils.add(command, strings[17]
					+ meta.getHeaderFile());
		if (meta.getHeaderName() != null && !meta.getHeaderName().equals(""))
			command = (String[]) ArrayUtils.add(command, strings[20]
					+ meta.getHeaderName());
		if (meta.getLabel() != null)
			command = (String[]) ArrayUtils.add(command, strings[11]
					+ meta.getLabel());
		if (meta.getColumnName() != null)
			command = (String[]) ArrayUtils.add(command, strings[9]
					+ meta.getColumnName());
		if (meta.getFlags() > 0)
			command = (String[]) ArrayUtils.add(command, strings[15]
					+ meta.getFlags());
		if (!meta.isEnabled())
			command = (String[]) ArrayUtils.add(command, strings[13]);
	}

	@Override
	public void close() {
		if (process == null) {
			assert stdin == null;
			return;
		}
		try {
			// A disabled writer kills the process instead of letting it finish. The thread's
			// interrupt flag is cleared first, and every interruption of waitFor is ignored, so
			// the loop returns only once the process has ended.
			if (!isEnabled()) {
				process.destroy();
				Thread.interrupted();
				while (true) {
					try {
						process.waitFor();
						break;
					} catch (InterruptedException e) {
					}
				}
				process = null;
				stdin = null;
				logger.severe(strings[6]);
				return;
			}
			// Closing stdin gives the process end of input before waitFor blocks on its exit.
			if (stdin != null) {
				stdin.flush();
				stdin.close();
			}
			try {
				int result=  process.waitFor();
				// Exit code 0 is logged at fine level. Any other code is logged as severe with the
				// file path, and nothing is thrown.
				if (result == 0) {
					logger.fine(strings[5]
							+ config.getFile().getAbsolutePath() + "");
				} else {
					logger.severe(strings[3] + result
								+ strings[0]
								+ config.getFile().getAbsolutePath()
								+ "");
				}
			} catch (InterruptedException e) {
				logger.severe( strings[2]);
				e.printStackTrace();
			}
		} catch (Throwable e) {
			// Any failure while flushing, closing or waiting is logged and printed, not rethrown.
			// Both fields are then cleared, so a later write starts a new process.
			logger
					.severe( strings[4]
							+ config.getFile().getAbsolutePath()
							+  strings[1]);
			e.printStackTrace();
		}
		process = null;
		stdin = null;
	}

	@Override
	public synchronized void write(ResultRow buffered) {
		try {
			if (process == null) {
				startProcess();
			}

			validateRecord(buffered);
			BufferedRecord oBuffer = null;
			if (buffered instanceof BufferedRecord) {
				oBuffer = (BufferedRecord) buffered;
			} else {
				oBuffer = new FloatBufferArray(buffered, config.getEndian()
						.getByteOrder(), config.isStrict());
			}

			ByteBuffer[] bytes = new ByteBuffer[] { oBuffer.getBuffer(),
					oBuffer.getAuxBuffer() };
			ByteOrder endian1 = config.getEndian().getByteOrder();
			if (bytes[0].order() != endian1 || bytes[1].order() != endian1)
				throw new RuntimeException();
			for (ByteBuffer buffer : bytes) {
				// The whole backing array is written, whatever the buffer's position or limit.
				stdin.write(buffer.array());
			}
		}

		catch (Exception e)
			{
			ExceptionHandler.rethrowUnchecked(e);
		}
	}

	/** Starts the writing process now rather than at the first trace. */
	public void open() {
		try {
			if (process == null)
				startProcess();
		} catch (IOException e) {
			ExceptionHandler.rethrowUnchecked(e);
		}
	}

	private void startProcess() throws IOException {
		
			logger.fine(strings[24]
						+ NumArrays.joinStrings(command));
		
		process = new ProcessBuilder(command).start();
		// A process that has already exited reports its code here; a running one throws.
		try {
			int exitCode = process.exitValue();
			System.out.printf(strings[25] , exitCode);
			// Only a nonzero code from an already finished process aborts the start; a code of 0
			// is printed and startup continues.
			if (exitCode != 0)
					throw new ValidationException(strings[23]);
		} catch (IllegalThreadStateException e) {
			
		}
		String source = strings[22] + config.getFile().getAbsolutePath() + "";
										
		// Draining stderr keeps the process from stalling on a full error pipe. stdin is assigned
		// only after this, so if the start fails earlier, close finds a process with a null stdin.
		pipeErrors(process, source);

		stdin = new BufferedOutputStream(process.getOutputStream());
	}

	/**
	 * Protected so subclasses can change how stderr is consumed; returns the draining thread.
	 */
	protected Thread pipeErrors(Process pr, final String source) {
		return BinaryReader.startDaemonDrain(pr.getErrorStream(), source);
	}
	/**
	 * Message and option text for the constructor, close, write and startProcess, decoded once
	 * when the class loads.
	 */
	private static String[] strings = { xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
			xorString(xorChars("")),
			xorString(xorChars("")),
			xorString(xorChars("")), xorString(xorChars("")),
			xorString(xorChars("")), xorString(xorChars("")),
			xorString(xorChars("")), xorString(xorChars("")),
			xorString(xorChars("")), xorString(xorChars("")),
			xorString(xorChars("")), xorString(xorChars("")),xorString(xorChars("")), xorString(xorChars("")) , xorString(xorChars("")) , xorString(xorChars("")) , xorString(xorChars("")) , xorString(xorChars("")) , xorString(xorChars("")),
			xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")) };
	
	/**
	 * Flips a single-character string with 9; longer strings pass through unchanged.
	 */
	private static char[] xorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length== 1) {
			chars[0] = (char) (chars[0] ^ 9);
		}
		return chars;
	}

	// Decodes an entry of the string table with a repeating five-value key.
	private static String xorString(char[] chars) {
		// Position modulo 5 picks the key 104, 114, 51, 125 or 9. The array is changed in place
		// and the result is interned.
		int len = chars.length;
		for (int i = 0; i<len; ++i) {
			chars[i] = (char) (chars[i] ^ ((char) (Math.round(i/1) % 5 ==0 ? 104 : (Math.round(i/1) % 5 ==1 ? 114 : (Math.round(i/1) % 5 ==2 ? 51 : (Math.round(i/1) % 5 ==3 ? 125 : 9))))));
		}
		return new  String(chars).intern();
	}

}
