package com.valrinix.skippy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document backed by a pair of pipes. Complete lines entered after the
 * prompt are written to the input pipe; a pump thread is started on the
 * output pipe.
 */
public class PipeDocument extends PlainDocument {
	PipePair stdinPipe = new PipePair();
	PipePair stdoutPipe = new PipePair();
	int promptEnd;
	Thread pumpThread = new PumpThread(this, this, stdoutPipe.getInput());

	public PipeDocument() {
		pumpThread.start();
		promptEnd = 0;
	}

	public InputStream getInputStream() {
		return stdinPipe.getInput();
	}

	public OutputStream getOutputStream() {
		return stdoutPipe.getOutput();
	}

	public void closeStreams() {
		try {
			stdoutPipe.getOutput().close();
			stdinPipe.getOutput().close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void flushInput() {
	}

	/**
	 * Does nothing by default.
	 * 
	 * @param line
	 */
	public void onLine(String line) {
	}

	public void appendText(String s) {
		try {
			super.insertString(promptEnd, s, null);
			promptEnd += s.length();
		} catch (BadLocationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Determine if a single line should be flushed on the pipe. By default,
	 * behavior is for the user to have to hit enter before flushing the pipe.
	 */
	public boolean isLineComplete(String line) {
		return line.endsWith("\n");
	}

	/**
	 * Keeps the prompt position in step with the edit, and forwards any
	 * complete line after the prompt to the input pipe.
	 */
	@Override
	public void insertString(int offset, String str, AttributeSet a)
			throws BadLocationException {
		super.insertString(offset, str, a);

		if (offset < promptEnd) {
			promptEnd += str.length();
			return;
		}

		String buffer = getText(promptEnd, getLength() - promptEnd);
		if (isLineComplete(buffer)) {
			try {
				stdinPipe.getOutput().write(buffer.getBytes());
				stdinPipe.getOutput().flush();
				promptEnd = getLength();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Override
	public void remove(int offs, int len) throws BadLocationException {
		super.remove(offs, len);
		if (offs < promptEnd) {
			if (offs + len >= promptEnd)
				promptEnd = offs;
			else
				promptEnd -= len;
		}
	}

	private static final long serialVersionUID = 3965954191693715762L;
}
