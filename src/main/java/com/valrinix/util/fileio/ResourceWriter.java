package com.valrinix.util.fileio;

import java.io.Writer;

public interface ResourceWriter {

	/**
	 * Writes resources into a Writer
	 * 
	 * @throws Exception
	 *             - trying to be as general as possible
	 */
	public void write(String URI, Writer writer) throws Exception;

}
