/*
 * Adapts ResourceWriter to a writer that can report progress: write calls writeWith with a null
 * listener, so every subclass must accept a null listener.
 */
package com.valrinix.util.fileio;

import com.valrinix.util.logging.ProgressListener;

import java.io.Writer;

public abstract class AbstractResourceWriter implements ResourceWriter {

	@Override
	public void write(String resource, Writer writer) throws Exception {
		writeWith(resource, writer, null);
	}

	public abstract void writeWith(String resource, Writer writer, ProgressListener listener)
			throws Exception;
}
