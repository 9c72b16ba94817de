/*
 * Wraps another property map and answers each lookup with a trimmed mean of the inner map's values
 * over a rectangular window of grid nodes around the queried node. The window half-sizes are
 * counted in grid steps, and the clip percentage sets how much of the sample the trimmed mean
 * discards.
 */
package com.valrinix.earth.propertymap;

import cern.colt.list.DoubleArrayList;

import com.valrinix.lib.math.TrimmedMean2;

public class AveragedPropertyMap extends AbstractPropertyMap2 {
    private TrimmedMean2 averager;
    private final PropertyMap2 inner;
    private final double radiusX;
    private final double radiusY;

    public AveragedPropertyMap(PropertyMap2 inner, double width, double height, double clipPercentage) {
        super(inner.getExtents(), inner.getName(), inner.getWorkflowClass(),
                inner.getUnit());
        this.inner = inner;
        radiusX = width;
        radiusY = height;
        // The constructor takes the clip as a percentage, so 10 becomes a fraction of 0.1 here.
        averager = new TrimmedMean2(clipPercentage/100.);
    }

    @Override
    protected double interpolate(double l1, double l2) {
        double[] coords = {l1, l2};
        if(isInvalid(coords))
            return Double.NaN;
        // Coordinates are reread from the array after the validity check, so any adjustment
        // isInvalid makes to it is used.
        l1 = coords[0];
        l2 = coords[1];
        int sourceIndex = xGrid.indexOf3(l1);
        // Window bounds are clamped to the grid, so near an edge the window is cut short, not
        // shifted; with radius 2 at index 0 it spans nodes 0..2.
        int x0 = (int) Math.max(0, sourceIndex - radiusX);
        int x1 = (int) Math.min(xGrid.size() - 1, sourceIndex + radiusX);
        int indexY = yGrid.indexOf3(l2);
        int y0 = (int) Math.max(0, indexY - radiusY);
        int y1 = (int) Math.min(yGrid.size() - 1, indexY + radiusY);
        // Capacity is the full window size, e.g. radii 1 and 2 give 3*5 = 15; cut-short windows
        // use less.
        DoubleArrayList sample = new DoubleArrayList((int)((2.*radiusX + 1.) * (2.*radiusY + 1.)));
        for (int ii = x0; ii <= x1; ii++) {
            for (int jj = y0; jj <= y1; jj++) {
                double value = inner.copyOrdinates(new double[] { xGrid.valueAtIndex(ii), yGrid.valueAtIndex(jj) });
                sample.add(value);
            }
        }
        return averager.trimmedMean(sample);
    }

}
