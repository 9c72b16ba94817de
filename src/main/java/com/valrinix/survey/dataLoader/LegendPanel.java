/*
 * Panel that paints a JFreeChart LegendTitle handed over at construction. Each paint first lets
 * JPanel paint its background, then arranges the legend against a RectangleConstraint whose width
 * and height ranges run from zero to the measured rectangle's size, and finally draws it into a
 * target rectangle with fresh BlockParams.
 */
package com.valrinix.survey.dataLoader;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

import org.jfree.chart.block.BlockParams;
import org.jfree.chart.block.LengthConstraintType;
import org.jfree.chart.block.RectangleConstraint;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.Range;

class LegendPanel extends JPanel {
    /**
     * Supplied by the owning chart panel; paintComponent dereferences it, so a null legend throws
     * on the first paint.
     */
    private LegendTitle legend = null;
    final DataSeriesChartPanel owner;

    public LegendPanel(DataSeriesChartPanel owner, LegendTitle legend) {
        super();
        this.owner = owner;
        this.legend = legend;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        Rectangle2D.Double area = new Rectangle2D.Double();
        Rectangle2D r = new Rectangle2D.Double();
        double w = r.getWidth();
        double h = r.getHeight();
        RectangleConstraint constraint = new RectangleConstraint(w,
                new Range(0.0, w), LengthConstraintType.RANGE, h,
                new Range(0.0, h), LengthConstraintType.RANGE);
        BlockParams params = new BlockParams();
        this.legend.arrange(g2, constraint);
        this.legend.draw(g2, area, params);
        g.dispose();
    }
}
