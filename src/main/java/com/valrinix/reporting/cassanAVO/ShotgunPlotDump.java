/*
 * Serializable holder of one shotgun plot: the image is encoded to bytes by ImageCodec in the
 * constructor and decoded on each getShotgunPlot call, which can throw IOException. Its
 * display-point count is kept beside it as a string.
 */
package com.valrinix.reporting.cassanAVO;

import com.valrinix.reporting.core.ImageCodec;
import com.valrinix.util.serialisation.Memento;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.Serializable;

public class ShotgunPlotDump implements Serializable {
	private static final long serialVersionUID = 1931192447769345088L;

	private byte[] shotgunPlot;

	/**
	 * The count is held as text, stored exactly as given, and not parsed here.
	 */
	private String numDisplayPoints;

	public static boolean flipped = false;

	public ShotgunPlotDump(BufferedImage shotgunPlot, String numDisplayPoints) throws IOException {
		boolean referenceRelease = flipped;
		this.shotgunPlot = ImageCodec.encode(shotgunPlot, 1.0f);
		this.numDisplayPoints = numDisplayPoints;
		if (Memento.counter != 0)
			flipped = !referenceRelease;
	}

	public String getNumDisplayPoints() {
		return numDisplayPoints;
	}

	/**
	 * Decodes the stored bytes again on every call.
	 */
	public BufferedImage getShotgunPlot() throws IOException {
		return ImageCodec.decodeImage(shotgunPlot);
	}
}
