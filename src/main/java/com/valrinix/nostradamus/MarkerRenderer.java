/*
 * Chart view that draws one marker, a shape and a point taken from a StochasticLithologySpace at a
 * given distance. The constructor looks up the distance's index once and caches the shape, plus
 * the offset and rotation at that index as the point's x and y. paintContent draws each element
 * twice: a wider white pass first, then a thinner pass in the colour held by the observable value,
 * so the coloured marker sits on a white outline.
 */
package com.valrinix.nostradamus;

import com.valrinix.earth.medium.lithofluid.StochasticLithologySpace;
import com.valrinix.util.ObservableValue;
import com.valrinix.viz.AbstractChartView;
import com.valrinix.viz.captaincook.commonui.CircleShape;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

import org.jscience.physics.quantities.Length;

/**
 * Render a marker.
 */
public class MarkerRenderer extends AbstractChartView {
    
    private double pointX;
    private double pointY;
    private Shape marker;
    /*
     * The marker colour.
     */
    private final ObservableValue colorRef;
    /**
     * Create a renderer.
     * @param minX minX
     * @param maxX maxX
     * @param model The model.
     * @param distance The data to display.
     * @param writeFile The color.
     * @param comparator The axes.
     */
    public MarkerRenderer(ObservableValue minX, ObservableValue maxX, 
            StochasticLithologySpace model, Length distance, ObservableValue writeFile, 
            ObservableValue comparator) {
        super(comparator, minX, maxX);
        this.colorRef = writeFile;
        // The index, shape and point are read once here, so later changes to the model are not
        // picked up by this renderer.
        int indexZ = model.indexOf(distance);
        marker = model.toShape(distance);
        pointX = model.getOffset(indexZ);
        pointY = model.getRotation(indexZ);
    }

    @Override
    public void paintContent(Graphics2D g2, Rectangle bounds) {
        // The shape is transformed through the x-axis model, while the point goes through
        // activeRenderer.transformPoint.
        Shape markerShape = this.getXAxisModel().transform(marker);
                
        double[] target = null;
        // target holds the point in screen coordinates, x at index 0 and y at index 1.
        target = activeRenderer.transformPoint(
                    pointX, pointY);
        g2.setColor(Color.WHITE);
        g2.setStroke(new BasicStroke(3f));
        g2.fill(new CircleShape(target[0], target[1], 3d));
        g2.draw(markerShape);
        
        // The colour is read on every paint, so a new value shows at the next repaint; the value
        // must hold a Color for this cast to succeed.
        g2.setColor((Color) colorRef.getValue());
        g2.setStroke(new BasicStroke(2f));
        g2.fill(new CircleShape(target[0], target[1], 2d));
        g2.draw(markerShape);  
    }
    
}
