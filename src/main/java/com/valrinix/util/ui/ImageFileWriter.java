/*
 * File processor that hands each file it is given, together with the image fixed at construction,
 * to ScreenCapture.writeImage, letting any exception propagate.
 */
package com.valrinix.util.ui;

import com.valrinix.util.fileio.FileProcessor;

import java.awt.image.RenderedImage;
import java.io.File;

class ImageFileWriter implements FileProcessor {
	final ScreenCapture owner;
	final RenderedImage img;

	ImageFileWriter(final ScreenCapture owner, final RenderedImage img) {
		this.owner = owner;
		this.img = img;
	}

	public void process(final File f) throws Exception {
		ScreenCapture.writeImage(f, img);
	}
}
