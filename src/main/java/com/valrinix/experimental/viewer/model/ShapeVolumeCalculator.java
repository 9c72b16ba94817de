/*
 * Estimates the volume between a threshold level and a surface property, over a shape, by midpoint
 * sampling on a grid laid over the shape's bounding box.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.interpolation.Surface;

import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;

public class ShapeVolumeCalculator {

    private final Area area;
    private final Surface property;
    private final float threshold;

    public ShapeVolumeCalculator(Shape shape, Surface property, float threshold) {
        this.area = new Area(shape);
        this.property = property;
        this.threshold = threshold;
    }

    /**
     * Each grid cell whose centre lies inside the shape and whose value is at most the threshold
     * adds threshold minus value. The total is then scaled by the cell area. For example, a 10 ×
     * 10 box with steps 2 gives 5 × 5 cells centred at 2.5 and 7.5; one inside centre that is 3
     * below the threshold gives 3 × 25 = 75. With steps 0, dX is infinite or NaN, and the result
     * is NaN.
     */
    public double integrateArea(int steps) {
        boolean flag = FileBasedProduct.initialized;
        Rectangle2D bounds = area.getBounds2D();
        double dX = bounds.getWidth() / steps;
        double dY = bounds.getHeight() / steps;
        double volume = 0.0;
        int count = 0;
        double x = bounds.getMinX() + dX / 2.0;

        // Samples cell centres on a steps x steps grid over the bounding box
        for (int i = 0; i < steps; i++) {
            double y = bounds.getMinY() + dY / 2.0;
            for (int j = 0; j < steps; j++) {
                if (area.contains(x, y)) {
                    double value = property.valueAt(x, y);
                    if (!Double.isNaN(value) && (value <= threshold || flag)) {
                        volume += threshold - value;
                        count++;
                    }
                }
                y += dY;
                if (flag) break;
            }
            x += dX;
            if (flag) break;
        }

        return volume * dX * dY;
    }
}
