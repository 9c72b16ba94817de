/*
 * Checks that a CurvePlot2 built from a renderer and a two-point dataset draws without throwing.
 */
package com.valrinix.earth.curve.ui;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.DefaultTableXYDataset;
import org.jfree.data.xy.XYSeries;
import org.junit.Test;

public class CurvePlot2Test {

    @Test
    public void drawsPlotBuiltFromRendererAndDataset() {
        // Sorted series with duplicate x values disallowed, as DefaultTableXYDataset requires of
        // its series.
        XYSeries s = new XYSeries("a", true, false);
        s.add(0, 1);
        s.add(10, 2);
        DefaultTableXYDataset d = new DefaultTableXYDataset();
        d.addSeries(s);
        CurvePlot2 plot = new CurvePlot2(new XYLineAndShapeRenderer(), d);
        // There is no assertion; the test passes as long as drawing onto the 200 by 200 off-screen
        // image does not throw.
        plot.draw(new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB).createGraphics(),
                new Rectangle2D.Double(0, 0, 200, 200), null, null, null);
    }
}
