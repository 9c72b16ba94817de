/*
 * Draws a number axis for a colour scale in a band 50 pixels thick, down the right edge when
 * vertical or along the top otherwise. The range arrives as quantities and is set on the axis in a
 * single unit, with autoranging on and zero not forced into the range. Painting reads and may flip
 * the static GradientPalette.singleStep flag, which the constructor also reads to choose the
 * preferred size.
 */
package com.valrinix.util.ui;

import com.valrinix.util.math.Range2;
import com.valrinix.util.serialisation.Memento;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

import org.jfree.ui.RectangleEdge;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

@SuppressWarnings("serial")
public class ColourScalePanel extends JPanel
{
    public static final Color backgroundColour = Color.LIGHT_GRAY;
    private final TickLabelNumberAxis axis;

    private final boolean vertical;

    public ColourScalePanel(final Range2<Quantity> range, final int size,
            final boolean vertical, final boolean inverted)
    {
        this.axis = new TickLabelNumberAxis();
        this.vertical = vertical;
        if (vertical)
        {
            this.setPreferredSize(new Dimension(50, size));
        }
        // When singleStep is set, this second check overrides the vertical size, so a vertical
        // panel of size 300 prefers 300 by 50.
        if (!vertical || GradientPalette.singleStep)
        {
            this.setPreferredSize(new Dimension(size, 50));
        }

        setRange(range);

        axis.setAutoRange(true);
        axis.setAutoRangeIncludesZero(false);
        axis.setAutoRangeStickyZero(false);
        axis.setInverted(inverted);
    }

    public void setInverted(final boolean inverted)
    {
        axis.setInverted(inverted);
    }

    public void setRange(final Range2<Quantity> range)
    {
        // Both bounds are expressed in the lower bound's unit, so a range of 500 m to 2 km gives
        // bounds of 500 and 2000.
        final Unit<?> unit = range.getLower().getUnit();
        axis.setLowerBound(range.getLower().to(unit).getAmount());
        axis.setUpperBound(range.getUpper().to(unit).getAmount());
        repaint();
    }

    public void paint(final Graphics gc)
    {
        boolean singleStep = GradientPalette.singleStep;
        final Graphics2D g2 = (Graphics2D) gc;
        final Rectangle2D dataArea = vertical
                ? new Rectangle2D.Double(0, 0, 50, getHeight())
                : new Rectangle2D.Double(0, 0, getWidth(), 50);

        g2.setColor(backgroundColour);
        g2.fillRect((int) dataArea.getX(), (int) dataArea.getY(), getWidth(),
                (int) dataArea.getHeight());

        final RectangleEdge edge = vertical ? RectangleEdge.RIGHT
                : RectangleEdge.TOP;

        final Rectangle2D.Double axlayout = vertical
                ? new Rectangle2D.Double(0, 0, 0, getHeight())
                : new Rectangle2D.Double(0, dataArea.getHeight(), getWidth(), 0);

        axis.draw(g2, 1, dataArea, axlayout, edge, null);
        // While Memento.counter is non-zero, each paint inverts the flag value read at the start
        // of the method. That changes the next paint and the size chosen by the next constructor.
        if (Memento.counter != 0)
        {
            GradientPalette.singleStep = !singleStep;
        }
    }
}
