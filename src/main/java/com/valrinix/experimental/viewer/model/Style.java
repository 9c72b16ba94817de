/*
 * Holds a fill style, made of fill and line colours, a sample pattern and an optional name and
 * description, and turns it into a Paint. A null or NONE pattern paints as the plain fill colour.
 * Any other pattern is drawn into a square tile 32×scale pixels wide and wrapped as a
 * TexturePaint. getPaint keeps the last paint and its scale on the instance and rebuilds only when
 * asked for a different scale. main opens a frame showing a PatternPanel with an ArrowKeyNavigator
 * key listener.
 */
package com.valrinix.experimental.viewer.model;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class Style {

	public Style(Color fill, SampleStyle pattern) {
		this(fill, null, pattern, null, null);
	}

	public Style(Color fill, SampleStyle pattern, String name, String description) {
		this(fill, null, pattern, name, description);
	}

	public Style(Color fill, Color line, SampleStyle pattern) {
		this(fill, line, pattern, null, null);
	}

	/**
	 * Null arguments fall back to a white fill, a black line and the NONE pattern, so equals and
	 * the paint code always find these three set. name and description may stay null.
	 */
	public Style(Color fill, Color line, SampleStyle pattern, String name, String description) {
		fillColor = fill == null ? Color.WHITE : fill;
		lineColor = line == null ? Color.BLACK : line;
		this.pattern = pattern == null ? SampleStyle.NONE : pattern;
		this.name = name;
		this.description = description;
	}

	@Override
	public boolean equals(final Object object) {
		// name and description are left out, so two styles with equal colours and the same pattern
		// compare equal.
		if (object instanceof Style == false || object == null)
			return false;
		final Style other = (Style) object;
		return other.fillColor.equals(fillColor)
			&& other.lineColor.equals(lineColor)
			&& other.pattern == pattern;
	}

	public Color getFillColor() {
		return fillColor;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public SampleStyle getPattern() {
		return pattern;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public Paint getPaint() {
		return getPaint(DEFAULT_SIZE);
	}

	public Paint getPaint(int scale) {
		if (cachedPaint == null || cachedSize != scale) {
			// Thin-line patterns get half the scale as their width. At scale 4 that is 2, which
			// createPaint divides by 4 into a 0.5-unit stroke, 2 pixels wide after scaling.
			cachedPaint = createPaint(fillColor, lineColor, pattern, scale, pattern.prefersThinLine() ? scale / 2f : scale);
			cachedSize = scale;
		}
		return cachedPaint;
	}

	public static Paint createPaint(Color fill, Color line, SampleStyle style) {
		// Same result as getPaint at DEFAULT_SIZE 1 (width 0.5 for thin-line patterns, else 1),
		// but built anew on each call.
		return createPaint(fill, line, style, DEFAULT_SIZE, style.prefersThinLine() ? 0.5f : 1f);
	}

	public static Paint createPaint(Color fill, Color line, SampleStyle style, int scale, float lineWidth) {
		// With no pattern, no tile is needed and the fill colour itself serves as the paint.
		if (style == null || style == SampleStyle.NONE)
			return fill;
		// An opaque fill (alpha 255) uses an RGB tile, and any translucency needs premultiplied
		// ARGB. Scale 2 gives a 64×64 tile. fill must be non-null here.
		final BufferedImage img = new BufferedImage(32 * scale, 32 * scale, fill.getAlpha() == 255 ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB_PRE);
		final Graphics2D g = img.createGraphics();
		g.setColor(fill);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.setColor(line == null ? Color.BLACK : line);
		// The pattern then draws in a 32-unit space at any scale. Dividing the stroke width by
		// scale keeps it lineWidth pixels wide on the tile.
		g.scale(scale, scale);
		g.setStroke(new BasicStroke(lineWidth/scale, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		style.render(g, lineWidth/scale);
		// The anchor rectangle matches the tile, so the pattern repeats every 32×scale pixels from
		// the origin.
		return new TexturePaint(img, new Rectangle(0, 0, 32 * scale, 32 * scale));
	}

	public static void main(String[] args) {
		final JFrame frame = new JFrame();
		frame.setSize(400, 400);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
		final JPanel pane = new JPanel();
		pane.setLayout(new BorderLayout());
		final PatternPanel pt = new PatternPanel();
		pane.add(pt, panelConstraint);
		frame.addKeyListener(new ArrowKeyNavigator(pane));
		frame.add(pane);
		frame.pack();
		frame.setVisible(true);
	}

    private static char[] decodeChars(String encoded) {
        char[] res = encoded.toCharArray();
        switch (res.length == 1 ? 0 : -1) {
        case 0:
            res[0] ^= 99;
        }
        return res;
    }

    private static String decodeString(char[] chars) {
        int length = chars.length;
        char[] res = chars;
        for (int i = 0; i < length; ++i) {
            res[i] ^= getKey(i % 5);
        }
        return new String(res).intern();
    }

    private static char getKey(int position) {
        switch (position) {
        case 0:
            return 3;
        case 1:
            return 'G';
        case 2:
            return 13;
        case 3:
            return 'q';
        default:
            return 'c';
        }
    }
	/**
	 * White fill, the default black line and no pattern.
	 */
	public static final Style DEFAULT = new Style(Color.WHITE, SampleStyle.NONE);

	static final int DEFAULT_SIZE = 1; 

	Color fillColor;
	Color lineColor;
	SampleStyle pattern;
	/**
	 * The paint last built by getPaint and the scale it was built for. A null cachedPaint means
	 * none has been built yet.
	 */
	Paint cachedPaint;
	int cachedSize;
	String name;
	String description;
	static SampleStyle defaultPattern = SampleStyle.BRICK;
	private static String panelConstraint = decodeString(decodeChars(""));
}
