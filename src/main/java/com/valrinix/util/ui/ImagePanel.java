/*
 * White panel that paints a fixed image through ImageUtils.paintBackground after its normal
 * painting, passing its current width and height; its zero minimum size lets layouts shrink it
 * fully.
 */
package com.valrinix.util.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

final class ImagePanel extends JPanel {
	final Image image;

	ImagePanel(Image image) {
		this.image = image;
		setBackground(Color.WHITE);
		setMinimumSize(new Dimension(0, 0));
	}

	@Override
	public void paint(Graphics graphics) {
		super.paint(graphics);
		ImageUtils.paintBackground(graphics, image, getWidth(), getHeight());
	}
}
