package com.valrinix.util.ui;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Something that provides images
 */
public interface IconProvider {

	ImageIcon getImageIcon();
	/**
	 * Scales icon dimensions by a given ratio.
	 */
	ImageIcon getScaledImage(double ratio);

	/**
	 * Scales image dimensions by the specified ratios.
	 */
	ImageIcon getScaledImage(double ratiox, double ratioy);

	/**
	 * Returns a panel that contains the image, scaling as its bounds change.
	 */
	JPanel getResizingImagePanel();

	/**
	 * Returns a panel that contains the image, scaling as its bounds change
	 * while keeping the image's aspect ratio.
	 */
	JPanel getResizingImagePanelSameRatio();

	/**
	 * the icon guaranteed to be N by N px in size.
	 */
	ImageIcon getIconOfSize(int n);

	/**
	 * the icon guaranteed to be N by M px in size.
	 */
	ImageIcon getIconOfSize(int n, int m);
}
