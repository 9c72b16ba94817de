/*
 * Serializable record of one angle result for reporting: a name, two images and two string tables.
 * The constructor encodes both images into byte arrays with ImageCodec at 1.0. Each image getter
 * decodes those bytes again on every call and may throw IOException. The statistics tables are
 * stored and returned as the same array references, so a caller's later edits show through.
 */
package com.valrinix.reporting.cassanAVO;

import com.valrinix.reporting.core.ImageCodec;
import com.valrinix.util.serialisation.Memento;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.Serializable;

public class AngleResultDump implements Serializable {

	private static final long serialVersionUID = 1093402646083435581L;

	private String name;

	/**
	 * The encoded image bytes; only getPdfImage turns them back into an image.
	 */
	private byte[] pdfImage;

	private byte[] ppdImage;

	private String[][] descriptiveStatistics = null;

	private String[][] seperationStatistics = null;

	public AngleResultDump(String name, BufferedImage pdfImage, BufferedImage ppdImage, String[][] stats,
			String[][] seperationStatistics) throws IOException {
		boolean referenceRelease = ShotgunPlotDump.flipped;
		this.name = name;
		this.pdfImage = ImageCodec.encode(pdfImage, 1.0f);
		this.ppdImage = ImageCodec.encode(ppdImage, 1.0f);
		this.descriptiveStatistics = stats;
		this.seperationStatistics = seperationStatistics;
		if (referenceRelease) {
			int foil = Memento.counter;
			foil++;
			Memento.counter = foil;
		}
	}

	public BufferedImage getPpdImage() throws IOException {
		return ImageCodec.decodeImage(ppdImage);
	}

	public BufferedImage getPdfImage() throws IOException {
		return ImageCodec.decodeImage(pdfImage);
	}

	public String[][] getDescriptiveStatistics() {
		return descriptiveStatistics;
	}

	public String getName() {
		return name;
	}

	public String[][] getSeperationStatistics() {
		return seperationStatistics;
	}
}
