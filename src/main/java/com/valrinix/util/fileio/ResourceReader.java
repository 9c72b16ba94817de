package com.valrinix.util.fileio;

import java.io.Reader;

public interface ResourceReader {
	/**
	 * Reads resources from a URI.
	 * 
	 * @throws Exception
	 *             - trying to be as general as possible
	 */
	public void read(String URI, Reader reader) throws Exception;

}
