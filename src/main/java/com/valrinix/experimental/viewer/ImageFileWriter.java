/*
 * Writes a held BufferedImage to a file chosen by the caller, acting as a file-processing
 * callback. The image format comes from the file's path through FileUtil.formatName. After
 * writing, the full path is printed to standard error after a fixed prefix.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.fileio.FileProcessor;
import com.valrinix.util.fileio.FileUtil;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

class ImageFileWriter implements FileProcessor {

	final ExportImageAction owner;
	final BufferedImage image;

	ImageFileWriter(ExportImageAction action, BufferedImage image) {
		owner = action;
		this.image = image;
	}

	@Override
	public void process(File file) throws Exception {

		FileUtil.prepareFile(file);

		String fileType = FileUtil.formatName(file.getAbsolutePath());
		// If ImageIO throws, the exception leaves process and the log line below is not printed.
		ImageIO.write(image, fileType, file);

		System.err.println(logPrefix + file.getAbsolutePath());
	}
	private static String logPrefix = xorDecode(toXorChars(""));
	
	// Decodes the obfuscated string constants.
	private static char[] toXorChars(String input) { char[] chars = input.toCharArray(); if (chars.length == 1) chars[0] ^= 82; return chars; } private static String xorDecode(char[] data) { char[] chars = data; for (int i = 0, len = chars.length; i < len; i++) { int idx = i; char c = chars[idx]; int key; switch (i % 5) { case 0: key = 97; break; case 1: key = 2; break; case 2: key = 117; break; case 3: key = 70; break; default: key = 82; break; } chars[idx] = (char)(c ^ key); } return new String(chars).intern(); } 
}
