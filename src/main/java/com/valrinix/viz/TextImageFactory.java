/*
 * Measures the text with the font's metrics from a throwaway 1×1 image. Then it draws the text,
 * antialiased, into an ARGB image sized to its advance width and line height.
 */
package com.valrinix.viz;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/** Renders a line of text into a transparent image just large enough to hold it. */
public final class TextImageFactory {

    private TextImageFactory() {
    }

    public static BufferedImage renderTextImage(Font font, String text, Color color) {
        BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D pg = probe.createGraphics();
        FontMetrics fm = pg.getFontMetrics(font);
        // BufferedImage rejects a zero size, so empty text still gives a 1×1 image.
        int width = Math.max(1, fm.stringWidth(text));
        int height = Math.max(1, fm.getHeight());
        pg.dispose();

        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(font);
        g.setColor(color);
        // Putting the baseline at the ascent puts the top of the glyphs at the image's top edge.
        g.drawString(text, 0, fm.getAscent());
        g.dispose();
        return image;
    }
}
