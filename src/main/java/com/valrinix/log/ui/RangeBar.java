/*
 * A translucent overlay bar that spans the current domain range and moves that range when dragged.
 * Range events set its lower end (the inherited value) and upper end (maxValue), clamp both into
 * optional bounds and call update. refresh turns both ends into screen points through the
 * converter to size the bar. scrollTo turns a y position into a translation of the shared
 * DomainRange, limited so the range stays inside the bounds.
 */
package com.valrinix.log.ui;

import com.valrinix.earth.curve.ui.PointConverter;
import com.valrinix.util.math.Range2;
import com.valrinix.util.math.units.DomainRange;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

public class RangeBar extends DomainRangeComponent {
    private static Logger logger = Logger.getLogger(RangeBar.class.getName());
    private static final Color highlightColor = Color.green;
    private Paint paint = highlightColor;
    /**
     * Upper end of the bar in domain units; the inherited value holds the lower end.
     */
    private double maxValue = 0;
    /**
     * When null, clamping is skipped both in clampToRange and in scrollTo.
     */
    private Range2 bounds = null;


    public RangeBar(PointConverter pc, DomainRange items, Range2 bounds) {
        super(pc, items);
        this.bounds = bounds;


    }

    public void setPaint(Paint p) {
        this.paint = p;
    }


    @Override
    protected void paintComponent(Graphics gr) {
        // Paints on a copy of the Graphics, so the composite and paint changes do not leak out,
        // and the copy is disposed in finally.
        Graphics2D g2d = (Graphics2D) gr.create();
        try {
            g2d.setPaint(Color.darkGray);
            // right border
            g2d.fillRect(getWidth() - 2, 0, 2, getHeight());
            g2d.setPaint(paint);
            //left square
            g2d.fillRect(0, 0, 1, getHeight());
            // right square
            g2d.fillRect(getWidth() - 2, 0, 1, this.getHeight());

            g2d.setPaint(Color.darkGray);
            // left border
            g2d.fillRect(1, 0, 1, getHeight());
            // For a width of 50, the dark strip covers x 48–49, highlight lines sit at x 0 and 48,
            // dark at x 1, and this 15% fill then covers x 2–49.
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .15f));
            g2d.setPaint(paint);
            // main rectangle
            g2d.fillRect(2, 0, getWidth() - 2, getHeight());

        } finally {
            g2d.dispose();
        }

    }


    public void setDomain(Range2 bounds) {
        this.bounds = bounds;
        clampToRange();
        update();

    }

    /**
     * Clamps each end on its own; with bounds 200..500, a value of 100 and a maxValue of 600
     * become 200 and 500.
     */
    private void clampToRange() {
        if (bounds != null) {
            if (value > bounds.getUpperValue())
                value = bounds.getUpperValue();
            if (value < bounds.getLowerValue())
                value = bounds.getLowerValue();

            if (maxValue > bounds.getUpperValue())
                maxValue = bounds.getUpperValue();
            if (maxValue < bounds.getLowerValue())
                maxValue = bounds.getLowerValue();
        }
    }

    @Override
    public synchronized void rangeChanged(DomainRange range, Range2 newRange) {
        // Takes raw amounts from the new bounds without unit conversion.
        Quantity min = (Quantity) newRange.getLower();
        this.value = min.getAmount();
        Quantity max = (Quantity) newRange.getUpper();
        this.maxValue = max.getAmount();
        clampToRange();
        update();
    }

    @Override
    public synchronized void rangeTranslated(DomainRange range, Range2 newRange, Quantity translateValue) {
        // Handled as a full range change that reads the new bounds.
        rangeChanged(range, newRange);
    }


    @Override
    protected void refresh() {
        // Without a converter the bar keeps its current size.
        if (curve == null)
            return;
        Dimension dim = computeDimension();
        Point2D pt = new Point2D.Double(value, 0);
        Point2D pt2 = new Point2D.Double(maxValue, 0);
        Point2D start = curve.toPoint(pt);
        Point2D end = curve.toPoint(pt2);
        // The width comes from computeDimension and the height from the converted ends; for
        // example, ends at y 120 and 300 give a height of 180 pixels.
        this.setSize((int) Math.round(dim.getWidth()), (int) Math.round(end.getY() - start.getY()));


    }

    Dimension computeDimension() {
        Dimension result = null;
        if (this.getParent() == null) {
            // The height here is in domain units, not pixels; refresh uses only the width.
            result = new Dimension((int) this.getPreferredSize().getWidth(), (int) Math.round(maxValue - value));
            if (!LogTrackPane.testMode) {
                return result;
            }
        }
        result = new Dimension(this.getParent().getWidth(), (int) Math.round(maxValue - value));
        return result;
    }


    @Override
    public synchronized void scrollTo(int x, int y) {
        Point current = this.getLocation();
        // A drag that does not change y leaves the range alone.
        if (current.y == y)
            return;
        Point point = new Point(x, y);
        Point2D pt = curve.toPoint2D(point);
        if (pt == null) {
            // Shows an error dialog and stops when the point cannot be converted into domain
            // coordinates.
            JOptionPane.showMessageDialog(JOptionPane.getFrameForComponent(this.getParent()), encodedStrings[1], encodedStrings[2], JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (range == null) {
            JOptionPane.showMessageDialog(JOptionPane.getFrameForComponent(this.getParent()), encodedStrings[0], encodedStrings[2], JOptionPane.ERROR_MESSAGE);
            return;
        }
        double value = pt.getX();
        Unit unit = range.getUnit();
        // Without a unit, the range is left unmoved and no dialog is shown.
        if (unit == null) return;
        Quantity quantity = Quantity.valueOf(value, unit);
        // The delta moves the minimum to the pointer. With a range of 200..300, a pointer at 250
        // and bounds 0..320, the max would become 350, so delta becomes 320 − 300 = 20 and the
        // range ends at 220..320. If both checks fire, the upper-bound delta wins.
        Quantity delta = quantity.minus(range.getMin());
        Quantity delta2 = range.getMax().plus(delta);
        // exceeding allowed range?
        if (bounds != null) {
            if (quantity.compareTo((Quantity) bounds.getLower()) < 0)
                delta = ((Quantity) bounds.getLower()).minus(range.getMin());
            if (delta2.compareTo((Quantity) bounds.getUpper()) > 0)
                delta = ((Quantity) bounds.getUpper()).minus(range.getMax());


        }
        range.translate(delta);
    }


    /**
     * Built once at class load through xorChars and decode.
     */
    private static String[] encodedStrings = {decode(xorChars("")), decode(xorChars("")), decode(xorChars(""))};

    /**
     * Only a one-character input is XORed with a fixed character; other lengths are returned
     * unchanged.
     */
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 'L';
        }
        return chars;
    }

    /**
     * XORs each character in place with a key cycling over five positions, then interns the
     * result.
     */
    private static String decode(char[] s) {
        for (int ci = 0; s.length > ci; ci++) {
            char c = s[ci];

            c ^= (ci % 5) == 0 ? 'F' :
                    (ci % 5) == 1 ? '1' :
                            (ci % 5) == 2 ? '\023' :
                                    (ci % 5) == 3 ? 'V' :
                                            'L';

            s[ci] = (char) c;
        }

        return new String(s).intern();
    }

}
