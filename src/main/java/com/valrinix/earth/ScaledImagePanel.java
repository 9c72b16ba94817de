/*
 * Swing panel that paints one fixed image stretched to fill the panel. On each paint it clears to
 * white, then scales each axis separately by panel size over image size using bicubic
 * interpolation, so the aspect ratio is not kept. For example, a 100x50 image in a 200x200 panel
 * is scaled by 2 horizontally and 4 vertically.
 */
package com.valrinix.earth;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

class ScaledImagePanel extends JPanel {

	private final BufferedImage image;
	private int imageHeight;
	private int imageWidth;

	ScaledImagePanel(BufferedImage source) {
		this.image = source;
		imageWidth = source.getWidth();
		imageHeight = source.getHeight();
	}

	@Override
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		int panelWidth = getWidth();
		int panelHeight = getHeight();
		double x = (double) panelWidth / imageWidth;
		double y = (double) panelHeight / imageHeight;
		g2.setBackground(Color.white);
		g2.clearRect(0, 0, panelWidth, panelHeight);
		AffineTransform xform = new AffineTransform();
		xform.scale(x, y);
		AffineTransformOp op = new AffineTransformOp(xform, AffineTransformOp.TYPE_BICUBIC);
		g2.drawImage(image, op, 0, 0);
	}

}
