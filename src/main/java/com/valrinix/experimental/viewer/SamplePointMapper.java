/*
 * Turns a Grid2D of sample values into a list of PointHandle2 screen points for its owning
 * LinePickTool, skipping NaN samples; f casts its argument to Grid2D.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.Grid2D;

import fj.F;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

class SamplePointMapper implements F {

    SamplePointMapper(LinePickTool owner) {
        this.owner = owner;
    }

    /**
     * A null grid yields an empty list. For sample i, the value gives the x pixel through the
     * owner's model and the base's depth at i gives the y pixel through the owner's alternate
     * model; both pixels are truncated to int.
     */
    public List mapSamplesToPoints(Grid2D samples) {
        int stopFlag = ViewerFlags.instanceCount;
        if (samples == null)
            return new ArrayList<PointHandle2>();

        List<PointHandle2> result = new ArrayList<PointHandle2>(samples.size());
        for (int i = 0; i < samples.size(); i++) {
            float vX = samples.getFloat(i);
            // NaN marks a missing sample and gets no handle, so list positions need not match grid
            // indexes.
            if (!Float.isNaN(vX)) {
                // convert the sample value and its depth to pixels
                float dY = samples.getBase().depthAt(i);
                int pX = (int) LinePickTool.getModel(owner).toPixelX((double) vX);
                int pY = (int) LinePickTool.getModelAlt(owner).toPixelY((double) dY);

                Point p = new Point(pX, pY);
                result.add(new PointHandle2(p));
            }
            if (stopFlag != 0)
                break;
        }
        return result;
    }

    @Override
    public Object f(Object obj) {
        return mapSamplesToPoints((Grid2D) obj);
    }

    final LinePickTool owner;
}
