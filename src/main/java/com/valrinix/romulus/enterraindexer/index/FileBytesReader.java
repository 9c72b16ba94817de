/*
 * Loads a whole file into memory and returns it as a ByteArrayInputStream, closing the file stream
 * before returning.
 */
package com.valrinix.romulus.enterraindexer.index;

import com.valrinix.util.fileio.FileLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

final class FileBytesReader implements FileLoader {
	
	public InputStream readBytes(File f) throws IOException {
		InputStream is = new FileInputStream(f);
		try
		{
			int size = (int) f.length();
			
			byte[] bytes = new byte[size];
			// There is only one read call; count, the number of bytes it filled, sets the length
			// of the returned stream.
			int count = is.read(bytes);
			
			return new ByteArrayInputStream(bytes,0,count);
		}
		finally
		{
			is.close();
		}
	}

	@Override
	public Object load(File f) throws IOException {
		return readBytes(f);
	}
}
