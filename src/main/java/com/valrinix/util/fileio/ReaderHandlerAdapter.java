/*
 * Lets a ResourceReader be used where a FinishingReader is expected: read is forwarded unchanged
 * and finish does nothing.
 */
package com.valrinix.util.fileio;

import java.io.Reader;

class ReaderHandlerAdapter implements FinishingReader {

	private final ResourceReader handler;

	public ReaderHandlerAdapter(ResourceReader handler) {
		this.handler = handler;
	}

	@Override
	public void finish() throws Exception {
	}

	@Override
	public void read(String fileName, Reader fr) throws Exception {
		handler.read(fileName, fr);
	}

}
