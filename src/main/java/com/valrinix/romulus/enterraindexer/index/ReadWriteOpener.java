/*
 * Opens a RandomAccessFile in the access mode held by the mode field, which is built once at class
 * load. IndexStore.loadIndexes uses it through FileUtil.openWith to rewrite an index file's
 * header.
 */
package com.valrinix.romulus.enterraindexer.index;

import com.valrinix.util.fileio.FileLoader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

final class ReadWriteOpener implements FileLoader {
	
	private static String mode = decodeString(decodeChars(""));
	
	public RandomAccessFile openFile(File f) throws IOException {
		return new RandomAccessFile(f,mode);
	}

	@Override
	public Object load(File f) throws IOException {
		return openFile(f);
	}
	private static char[] decodeChars(String data)
	{
		char []result = data.toCharArray();
		
		if (result.length ==  1)
		{
			result[0] = (char) (result[0]^2);
		}
		
		return result;
	}
	/**
	 * XORs each char in place with a key picked by its index modulo 5 and interns the result;
	 * decodeChars adds an extra XOR for one-char input.
	 */
	private static String decodeString(char[] xis) {
		for (int i = 0, len = xis.length; i < len; ++i)
		{
			int xor;
			
			switch((i%5))
			{
				case 0:
					xor = 33;
					break;
				case 1:
					xor = 124;
					break;
				case 2:
					xor = 32;
					break;
				case 3:
					xor = 108;
					break;
				default:
					xor = 2;
					break;
			}
			xis[i] = (char) (xis[i] ^ xor);
		}
		
		return new String(xis).intern();

	}

}
