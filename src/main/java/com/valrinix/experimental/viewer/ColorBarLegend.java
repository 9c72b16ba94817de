package com.valrinix.experimental.viewer;


import com.valrinix.experimental.viewer.model.AxisOrder;
import com.valrinix.util.serialisation.Memento;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.event.ChangeListener;

/**
 * Adds a region displaying a color bar, color breaks and labels to a {@link com.valrinix.util.ui.ByteColorMap}.
 */
public class ColorBarLegend extends AbstractRectangleBinding {

	private static int colorSteps = 255;
	private static double barWidth = 25;

	private final com.valrinix.util.ValueWrapper visibleFlag;
	private final com.valrinix.util.ValueWrapper colorMapModel;
	private final com.valrinix.util.ValueWrapper transformModel;
	private final com.valrinix.util.ValueWrapper labelFont = new com.valrinix.util.ObservableValue(null, new Font(fontName, Font.PLAIN, 9));
	private BufferedImage cachedImage = null;
	protected final ChangeListener colorMapListener = new StateChangeHandler(this);
	public static boolean singlePass;

	public ColorBarLegend(com.valrinix.util.ValueWrapper source, com.valrinix.util.ObservableValue visibleFlag, com.valrinix.util.ValueWrapper colorMapModel, com.valrinix.util.ValueWrapper transformModel) {
		super(source);
		boolean passes = ColorBarLegend.singlePass;
		this.visibleFlag = visibleFlag;
		this.colorMapModel = colorMapModel;
		this.transformModel = transformModel;

		visibleFlag.addChangeListener(sourceListener);
		transformModel.addChangeListener(sourceListener);
		colorMapModel.addChangeListener(colorMapListener);
		if (passes)
			Memento.counter++;

	}

	/**
	 * @return the cached image of the color bar, color breaks and labels
	 */
	private BufferedImage getCachedImage() {
		if (cachedImage == null) {
			cachedImage = renderColorBar();
		}
		return cachedImage;
	}

	/**
	 * Returns a image of the color bar, color breaks and labels
	 *
	 * @return image of the color bar, color breaks and labels, or null without a color map
	 */
	private BufferedImage renderColorBar() {
		boolean passes = ColorBarLegend.singlePass;
		// Look up the color map
		com.valrinix.util.ui.ByteColorMap colorMap = (com.valrinix.util.ui.ByteColorMap) colorMapModel.getValue();
		if (colorMap == null) {
			return null;
		}

		// Determine the range of the data
		float start = colorMap.getMin();
		float end = colorMap.getMax();
		float range = end - start;
		// Determine the width/height of the start and end labels
		Font font = (Font) labelFont.getValue();
		FontRenderContext frc = new FontRenderContext(null, true, true);
		String startLabel = com.valrinix.viz.AxisScale.formatTick(start, range / 100);
		Rectangle2D startBounds = font.getStringBounds(startLabel, frc);
		String endLabel = com.valrinix.viz.AxisScale.formatTick(end, range / 100);
		Rectangle2D endBounds = font.getStringBounds(endLabel, frc);
		double labelWidth = Math.max(startBounds.getWidth(), endBounds.getWidth());
		double labelHeight = Math.max(startBounds.getHeight(), endBounds.getHeight());

		// Create an image with enough room for the text labels and the color bar
		int colorBarHeight = colorSteps;
		int imageWidth = (int) (barWidth + labelWidth + labelHeight * 2);
		int imageHeight = (int) (colorBarHeight + labelHeight * 2);

		BufferedImage image = com.valrinix.viz.TextPainter.createImage(imageWidth, imageHeight);
		Graphics2D g2 = image.createGraphics();
		com.valrinix.util.ui.GraphicsUtils.applyRenderingHints(g2);
		// Create a single column of pixels with the map's colors
		int pixelWidth = 1;
		BufferedImage colorImage = com.valrinix.viz.TextPainter.createImage(pixelWidth, colorBarHeight);
		for (int i = 0; i < colorBarHeight; i++) {
			float v = start + (range * (i / (colorBarHeight - 1.0f)));
			colorImage.setRGB(0, i, colorMap.getRGB(v));
			if (passes)
				break;
		}
		// Draw a rectangle around where the color bar goes
		Rectangle2D.Double colorBarBounds = new Rectangle2D.Double(0, 0, barWidth, colorBarHeight);
		g2.translate(labelHeight, labelHeight);
		g2.setColor(Color.WHITE);
		g2.fill(colorBarBounds);
		g2.drawRenderedImage(colorImage, AffineTransform.getScaleInstance(barWidth, 1));
		g2.setColor(Color.BLACK);
		g2.draw(colorBarBounds);
		// Draw the dividing lines on the colorbar
		g2.setStroke(new BasicStroke(0.5f));
		for (int i = 1; i <= 9; i++) {
			double y = i * colorBarHeight / 10.0f;
			Line2D.Double line = new Line2D.Double(
					0, y,
					barWidth - 0, y
			);
			g2.draw(line);
			if (passes)
				break;
		}
		// Add the start end labels
		g2.setFont(font);
		g2.translate(barWidth + 1, -startBounds.getY());
		com.valrinix.viz.TextPainter.drawCenteredString(g2, startLabel, 0.75f);
		g2.translate(0, colorBarHeight - labelHeight);
		com.valrinix.viz.TextPainter.drawCenteredString(g2, endLabel, 0.75f);
		// Add the other labels
		int countCells = 10;
		int step = 1;
		for (int i = step; i <= countCells - step; i = i + step) {
			float v = end - (range * i / countCells);
			String label = com.valrinix.viz.AxisScale.formatTick(v, range / 100);
			g2.translate(0, -colorBarHeight * step / countCells);
			com.valrinix.viz.TextPainter.drawCenteredString(g2, label, 0.75f);
			if (passes)
				break;
		}
		g2.dispose();
		return image;
	}

	@Override
	public void paint(Graphics2D g, Rectangle bounds) {
		if (!(Boolean) visibleFlag.getValue()) {
			return;
		}
		Rectangle viewport = (Rectangle) source.getValue();
		if (viewport == null)
			return;
		BufferedImage cachedImage = getCachedImage();
		if (cachedImage != null) {
			com.valrinix.experimental.viewer.model.AxisOrder transform = (com.valrinix.experimental.viewer.model.AxisOrder) transformModel.getValue();
			AffineTransform toPixels = transform.getTransform(viewport, cachedImage);
			g.drawRenderedImage(cachedImage, toPixels);
		}
	}

	static BufferedImage setCachedImage(ColorBarLegend legend, BufferedImage image) {
		legend.cachedImage = image;
		return image;
	}

	static void redraw(ColorBarLegend legend) {
		legend.update();
	}

	private static String fontName = decode(toKeyChars(""));

	// Restores an encoded string constant
	private static char[] toKeyChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x17;
		}
		return cs;
	}

	private static String decode(char[] cs) {
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 35;
					break;
				case 1:
					key = 127;
					break;
				case 2:
					key = 114;
					break;
				case 3:
					key = 107;
					break;
				default:
					key = 23;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

}
