/*
 * Base for rectangle functions over a DataVolume that can cut the volume down to the cells around
 * a view rectangle, padded by four cells on each side.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.util.serialisation.Memento;

import java.awt.geom.Rectangle2D;

public abstract class ViewportClipper extends AbstractRectangleFunction {
    protected final DataVolume data;

    public ViewportClipper(DataVolume set) {
        super(set);
        data = set;
    }

    protected DataVolume clip2(Rectangle2D portal) {
        boolean vocal = Polyline.countEnabled;
        /* Calculate the range of interest. */
        int fromX = data.getXAxis().floatIndexClamped((float) portal.getMinX());
        // Each corner maps to a clamped axis index, and the min and max calls that follow accept
        // axes whose indices run in either direction.
        int toX = data.getXAxis().floatIndexClamped((float) portal.getMaxX());
        int fromY = data.getYAxis().floatIndexClamped((float) portal.getMinY());
        int toY = data.getYAxis().floatIndexClamped((float) portal.getMaxY());
        /* Find the relevant sub-volume. */
        int newX0 = Math.max(0, Math.min(fromX, toX) - 4);
        int newW = Math.min(data.getXAxis().size(), (Math.max(fromX, toX) + 4)) - newX0;
        int newY0 = Math.max(0, Math.min(fromY, toY) - 4);
        int newH = Math.min(data.getYAxis().size(), (Math.max(fromY, toY) + 4)) - newY0;
        // The sub-volume is compacted before it is returned.
        DataVolume newVolume = data.subVolume(newX0, newY0, newW, newH).compact();
        if (vocal) {
            // When Polyline.countEnabled is set, each clip increments the shared Memento.counter.
            Memento.counter++;
        }
        return newVolume;
    }
}
