/*
 * A fixed-height strip that paints a chart's axis along its bottom edge. It reads the chart's
 * width, seismic data count and axis through static accessors on SeismicChart. The axis is drawn
 * over an inset data area, one slot in from each end.
 */
package com.valrinix.log.ui.fluid;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

import org.jfree.ui.RectangleEdge;

class AxisPanel extends JPanel {
    final SeismicChart chart;

    AxisPanel(final SeismicChart chart) {
        this.chart = chart;
        // Height is pinned at 35 pixels through size, preferred, minimum and maximum, so only the
        // width can stretch.
        this.setSize(SeismicChart.widthOf(chart), 35);
        this.setPreferredSize(new Dimension(SeismicChart.widthOf(chart), 35));
        this.setMinimumSize(new Dimension(0, 35));
        this.setMaximumSize(new Dimension(Integer.MAX_VALUE, 35));
    }

    @Override
    public void paint(final Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        double xpix = 0.0d;
        Rectangle2D bounds = this.getBounds();
        // Chart width divided by one more than the number of seismic traces; for example, width
        // 800 with 7 traces gives 100, so the data area runs from x 100 to x 700.
        double halfGap = SeismicChart.widthOf(this.chart) /
                         (SeismicChart.seismicDataOf(this.chart).size() + 1.0F);
        Rectangle2D adjustedBounds =
        new Rectangle2D.Double(halfGap, bounds.getY(),
                               SeismicChart.widthOf(this.chart) - 2 * halfGap,
                               bounds.getHeight());
        // The full bounds go in as the plot area and the inset rectangle as the data area; the
        // cursor is 0 and no rendering info is collected.
        SeismicChart.axisOf(this.chart).draw(g2, xpix, bounds,
                                         adjustedBounds,
                                         RectangleEdge.BOTTOM, null);
    }
}
