/*
 * Draws a vertical scale track, with tick marks on the right edge and labels in the shown unit at
 * round steps across the y axis range. paintContent converts the axis range to shown units with
 * getScale and picks a rounded step so that labels fall roughly forty pixels apart. It then maps
 * each label value back to axis units to place it. computeWidth gives the pixel width that fits a
 * tick and a seven-character label in the same font.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.Range2;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.FontSize;
import com.valrinix.viz.AbstractChartView;
import com.valrinix.viz.AxisScale;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * A scale track: ticks and labels the vertical axis (axisBinding) at round steps, in the unit getScale() converts to.
 */
public abstract class ScaleLabelPainter extends AbstractChartView {
    private static final Font FONT = FontSize.NORMAL.getFont();
    private static final int TICK = 5;
    /**
     * Target pixels between labels; the area height divided by this sets the number of steps.
     */
    private static final int SPACING = 40;

    public ScaleLabelPainter(ObservableValue axisBinding, ObservableValue seriesBinding, ValueWrapper seriesCalculator) {
        super(seriesCalculator, seriesBinding, axisBinding);
    }

    /** The factor from axis values to the shown unit. */
    public abstract double getScale();

    /** The track's width in pixels: a tick and a seven-character label. */
    public static int computeWidth() {
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        int w = g.getFontMetrics(FONT).stringWidth("00000.0");
        g.dispose();
        // Label width, plus a tick on each side, plus two pixels of padding.
        return w + 2 * TICK + 2;
    }

    @Override
    public void paintContent(Graphics2D g, Rectangle area) {
        Range2 range = yAxis.getRange();
        double scale = getScale();
        // Stops on a missing or empty range, a zero-height area or a zero scale; a zero scale
        // would make the mapping of labels back to axis units divide by zero.
        if (range == null || range.isEmpty() || area.height <= 0 || scale == 0) return;
        // Taking the min and max orders the ends, so an inverted axis or a negative scale still
        // gives lo <= hi.
        double lo = Math.min(range.getMin(), range.getMax()) * scale, hi = Math.max(range.getMin(), range.getMax()) * scale;
        // For a span of 0 to 1000 over 400 pixels the raw step is 1000 / 10 = 100 before
        // niceNumber rounds it; Math.max keeps an area shorter than 40 pixels from dividing by
        // zero.
        double step = AxisScale.niceNumber((hi - lo) / Math.max(1, area.height / SPACING));
        if (step <= 0) return;
        g.setFont(FONT);
        g.setColor(Color.BLACK);
        FontMetrics fm = g.getFontMetrics();
        int right = area.x + area.width;
        // Starts at the first multiple of step at or above lo; lo 37 with step 10 gives 40, 50 and
        // so on up to hi.
        for (double v = Math.ceil(lo / step) * step; v <= hi; v += step) {
            // Dividing by scale returns to axis units, and toFraction gives the place along the
            // axis, scaled to the area height.
            int y = area.y + (int) Math.round(yAxis.toFraction(v / scale) * area.height);
            // Steps below 1 show one decimal; larger steps show rounded whole numbers.
            String label = step < 1 ? String.format("%.1f", v) : String.valueOf(Math.round(v));
            g.drawLine(right - TICK, y, right, y);
            // Right-aligns the label two pixels left of the tick and centres it on the tick by
            // half the font ascent.
            g.drawString(label, right - TICK - 2 - fm.stringWidth(label), y + fm.getAscent() / 2);
        }
    }
}
