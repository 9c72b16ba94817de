/*
 * Draws grid lines across the bounding rectangle. Horizontal lines come from the secondary axis,
 * sampled over the rectangle's vertical span. Vertical lines come from the primary axis, sampled
 * over its horizontal span. Each sampleRange pair gives axis values and the matching screen
 * coordinates. A line whose axis value is exactly zero is drawn black, and all others use the
 * ruler background colour.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewModelBase;
import fj.P2;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

/**
 * Grid Renderer.
 */
public class GridPainter extends AbstractOverlay implements OverlayRenderer2 {

    public GridPainter(ViewModelBase model) {
        super(model);
    }




    public void paint(Graphics2D g2, Rectangle boundingRect) {
        // _1 holds axis values and _2 screen positions, read in parallel by index; the loop length
        // follows the float array.
        P2<double[],float[]> pair = model.secondaryAxis().sampleRange(boundingRect.y, boundingRect.y+boundingRect.height);
        double[] location = pair._1();
        float[] values = pair._2();
        for (int index = 0; index < values.length; index++) {
            // For example, an axis value of 0.0 draws black, while 0.5 draws in the background
            // colour.
            g2.setColor(location[index] == 0 ? Color.BLACK : AbstractRulerView.BACKGROUND_COLOR);
            g2.draw(new Line2D.Float(boundingRect.x, values[index], boundingRect.x + boundingRect.width, values[index]));
        }

        P2<double[],float[]> result = model.primaryAxis().sampleRange(boundingRect.x, boundingRect.x+boundingRect.width);
        double[] columnLocation = result._1();
        float[] columnValues = result._2();
        for (int index = 0; index < columnValues.length; index++) {
            g2.setColor(columnLocation[index] == 0 ? Color.BLACK : AbstractRulerView.BACKGROUND_COLOR);
            g2.draw(new Line2D.Float(columnValues[index], boundingRect.y, columnValues[index], boundingRect.y+boundingRect.height));
        }

    }
}
