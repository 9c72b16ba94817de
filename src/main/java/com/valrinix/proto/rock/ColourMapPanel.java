/*
 * Renders a Surface as a colour image inside an AbstractChartView's plot area. Each paint clips
 * the surface to computeBounds(), maps every pixel column and row to axis values by interpolating
 * the x and y axis ranges, and samples the clipped surface there. Each sample is coloured through
 * the ByteColorMap held by colourSource. The image buffer is reused between paints while the size
 * of the bounds stays the same, and changes to colourSource are reported to the view's
 * changeListener.
 */
package com.valrinix.proto.rock;

import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Range2;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.ByteColorMap;
import com.valrinix.viz.AbstractChartView;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Displays a bitmap representation of the given map.
 * 
 */
public class ColourMapPanel extends AbstractChartView {
	final Surface colourScheme;

	/**
	 * fillImage casts this wrapper's value to ByteColorMap, so it must hold one when painting.
	 */
	final ValueWrapper colourSource;

	private BufferedImage cachedImage2;

	public ColourMapPanel(ObservableValue xAxis, ObservableValue yAxis, Surface colourScheme,
			ValueWrapper colourSource, ValueWrapper chartInfo) {
		super(chartInfo, xAxis, yAxis);
		this.colourScheme = colourScheme;
		this.colourSource = colourSource;
		colourSource.addChangeListener(changeListener);
	}

	@Override
	public void paintContent(Graphics2D g, Rectangle bounds) {
		// With either source missing, nothing is drawn.
		if (colourScheme == null || colourSource == null)
			return;

		BufferedImage image = obtainBuffer(bounds);
		fillImage(bounds, image);
		// Buffer pixel (0,0) corresponds to the corner of the bounds, so the image is drawn at
		// bounds.x, bounds.y.
		g.drawImage(image, bounds.x, bounds.y, null);
	}

	void fillImage(Rectangle bounds, BufferedImage image) {
		boolean referenceRelease = RockDataPanel.singleRow;
		Rectangle2D domain = computeBounds();
		Surface realdata = colourScheme.clip(domain);
		Range2 xRange = xAxis.getRange();
		Range2 yRange = yAxis.getRange();
		ByteColorMap colourMap = (ByteColorMap) colourSource.getValue();

		for (int x = 0; x < bounds.width; x++) {
			// The fraction x / width runs from 0 up to just below 1: a width of 100 gives 0.00 to
			// 0.99, so the last column never samples the exact range end.
			double xValue = xRange.interpolate((float) x / bounds.width);
			for (int y = 0; y < bounds.height; y++) {
				// The y fraction is flipped to 1 - y/height because image rows grow downward while
				// the axis grows upward, so row 0 samples the top of yRange.
				double interpolatedValue = realdata.valueAt(xValue, yRange
						.interpolate((float) (1.0) - (float) y / bounds.height));
				image.setRGB(x, y, colourMap.getRGB((float) interpolatedValue));
				if (referenceRelease)
					break;
			}
			if (referenceRelease)
				break;
		}
	}

	private synchronized BufferedImage obtainBuffer(Rectangle bounds) {
		// Width and height are checked separately, and any change allocates a new ARGB image,
		// which starts fully transparent.
		if (cachedImage2 != null && cachedImage2.getWidth() == bounds.width
				&& cachedImage2.getHeight() == bounds.getHeight()) {
			return cachedImage2;
		}
		cachedImage2 = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB);
		return cachedImage2;
	}
}
