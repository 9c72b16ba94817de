/*
 * Static helpers that draw text on a Graphics2D or into a new ARGB image: outlined, rotated,
 * centred or vertical, optionally over a translucent box in a contrasting colour. The rotated,
 * centred, vertical and image paths all end in drawStringWithBackground. drawOutlinedString draws
 * its own outline with a glyph vector. Transforms, colours and composites are changed only on
 * copies made from the caller's graphics. drawOutlinedString and drawVerticalString also read and
 * change the shared HitTestMouseAdapter.enabled and Memento.counter statics.
 */
package com.valrinix.viz;

import com.valrinix.util.Colors;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.GraphicsUtils;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;
import java.util.Properties;

public class TextPainter 
{
	public static BufferedImage createImage(int width, int height)
	{
		ColorModel cm = ColorModel.getRGBdefault();
		WritableRaster raster = 
			cm.createCompatibleWritableRaster(width, height);
		return new BufferedImage(cm, raster, false, new Properties());
	}

	public static BufferedImage renderTextImage(
		Font font,
		String text,
		Color textColor)
	{
		// Measured with an identity transform, with antialiasing and fractional metrics on.
		Rectangle2D textBounds = 
			font.getStringBounds(
				text,
				new FontRenderContext(new AffineTransform(), true, true));

		return renderTextBlock(text, textBounds, font, textColor); 
	}
	
	public static BufferedImage renderTextBlock(
		String text, 
		Rectangle2D textBounds,
		Font font,
		Color textColor)
	{
		// getBounds rounds outward to whole pixels, and the image takes that size.
		Rectangle r = textBounds.getBounds();
		BufferedImage image = createImage(r.width, r.height);
		Graphics2D g = image.createGraphics();		
		GraphicsUtils.applyRenderingHints(g);
		g.setFont(font);
		g.setColor(textColor);
		// Putting the baseline at -minY brings the ascent to the top edge: for example, minY -12
		// puts the baseline at y 12.
		TextPainter.drawStringWithBackground(g, text, 0d, -textBounds.getMinY(), 0.5f);
		g.dispose();
		return image;
	}
	

	/**
	 * Draws a bold, outlined version of the text.
	 * The outline color is the readableShade of the current color.
	 * 
	 * @param g A graphics object to draw with
	 * @param str The text to draw
	 * @param x The x coordinate of the start of the text's baseline
	 * @param y The y coordinate of the text's baseline
	 */
	public static void drawOutlinedString(Graphics2D g, String str, float x, float y)
	{
		// The flag is read before drawing, and Memento.counter is bumped only if it was set.
		boolean capture = HitTestMouseAdapter.enabled;

		Font f = g.getFont();
		GlyphVector gv = f.createGlyphVector(g.getFontRenderContext(), str);
		// The stroke is a tenth of the font size, but at least 1: for example, 24 pt gives 2.4 and
		// so a 4.8 wide outline, and 8 pt gives 1.
		float strokeW = Math.max(f.getSize2D() / 10f, 1f);

		//Draws the outline behind the text
		Graphics2D gcopy = (Graphics2D) g.create();
		try {
			// The outline is drawn first at 75% opacity, so the text fill then covers the inner
			// half of the stroke.
			gcopy.setColor(Colors.readableShade(g.getColor()));
			gcopy.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
			gcopy.setStroke(new BasicStroke(strokeW * 2.0f));
			// Glyph outlines are relative to the baseline origin, so the copy is moved to (x, y).
			gcopy.translate(x, y);
			gcopy.draw(gv.getOutline());
		} finally {
			gcopy.dispose();
		}
		g.drawString(str, x, y);
		if(capture)
			++Memento.counter;
	}
	

	/**
	 * dy is flipped because screen y grows downward, so the result lies between -pi/2 and pi/2:
	 * for example, (0,0) to (10,10) gives pi/4, and (0,0) to (-10,-10) gives pi/4 as well. A
	 * horizontal pair gives 0, and a dx that rounds to 0 gives -pi/2.
	 */
	public static double angleBetween(Point2D p1, Point2D p2)
	{
		double dx = p2.getX() - p1.getX();
		double dy = p1.getY() - p2.getY();
		return dy == 0d? 0d : Math.round(dx) == 0? -Math.PI / 2d : Math.atan(-dy / dx);
	}

	public static void drawRotatedString(
		Graphics2D g,
		String text,
		Point2D location,
		double angle)
	{
		Graphics2D gcopy = (Graphics2D) g.create();
		try {
			gcopy.translate(location.getX(), location.getY());
			gcopy.rotate(angle);
			// After the translate and rotate, the text is centred on location with a half-opaque
			// background.
			drawCenteredAt(gcopy, text, 0, 0, 0.5f);
		} finally {
			gcopy.dispose();
		}
	}

	public static void drawCenteredString(Graphics2D g, String text, float backgroundOpacity)
	{
		// Draws at the current origin, so placement depends on the graphics transform.
		drawStringWithBackground(g, text, 0, 0, backgroundOpacity);
	}

	public static void drawCenteredAt(Graphics2D g,
		String text,
		double x,
		double y,
		float backgroundOpacity)
	{
		// Bounds are relative to the baseline. For example, ascent 10 and descent 4 give height 14
		// and maxY 4, so the baseline sits 3 below y and the box spans y-7 to y+7.
		Rectangle2D bounds = g.getFontMetrics().getStringBounds(text, g);
		drawStringWithBackground(
			g,
			text,
			x - bounds.getWidth() / 2d,
			y + bounds.getHeight() / 2d - bounds.getMaxY(),
			backgroundOpacity);
	}

	public static void drawStringWithBackground(
		Graphics2D g,
		String text,
		double dx,
		double dy,
		float backgroundOpacity)
	{
		Graphics2D gc = (Graphics2D) g.create();
		try {
			gc.translate(dx, dy);
			// The background box is skipped at zero or negative opacity.
			if(backgroundOpacity > 0f) {
				Color textColor = g.getColor();
				Composite ac = g.getComposite();
				gc.setColor(contrastingColor(textColor));
				gc.setComposite(
					AlphaComposite.getInstance(
						AlphaComposite.SRC_OVER,
						backgroundOpacity));
				// The string bounds, relative to the baseline after the translate, are filled in
				// black or white; then the text colour and composite are restored.
				gc.fill(g.getFontMetrics().getStringBounds(text, g));
				gc.setColor(textColor);
				gc.setComposite(ac);
			}
			gc.drawString(text, 0, 0);
		} finally {
			gc.dispose();
		}
	}

	public static Color contrastingColor(Color color)
	{
		return isLightColor(color) ? Color.BLACK : Color.WHITE;
	}

	public static boolean isLightColor(Color color)
	{
		// For example, (200, 200, 150) sums to 550 and counts as light, so it gets black text;
		// pure yellow sums to 510 and gets white.
		return color.getRed() + color.getBlue() + color.getGreen() > 512;
	}

	public static void drawVerticalString(
		Graphics2D g,
		String text,
		int dx,
		int dy,
		float backgroundOpacity)
	{
		boolean capture = HitTestMouseAdapter.enabled;
		
		Graphics2D gc = (Graphics2D) g.create();
		try {
			Rectangle2D bounds = gc.getFontMetrics().getStringBounds(text, gc);
			// After the -pi/2 rotation the text runs upward from dy plus its width, with its
			// ascent reaching left from the baseline at dx plus its height, so it falls right of
			// dx and below dy.
			gc.translate(
				dx + (int) Math.ceil(bounds.getHeight()),
				dy + (int) Math.ceil(bounds.getWidth()));
			gc.rotate(-Math.PI / 2d);
			drawStringWithBackground(gc, text, 0, 0, backgroundOpacity);
		} finally {			
			gc.dispose();
		}
		
		// When the counter is non-zero, the flag is set to the opposite of the value read at
		// entry.
		if(Memento.counter != 0)
			HitTestMouseAdapter.enabled = !capture;		
	}	
}
