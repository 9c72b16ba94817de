/*
 * Collects visited points into a list as float arrays of x, y and z. When a clip shape is given,
 * it keeps only the points whose x and y fall inside that shape.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.nd.discrete.FloatPointConsumer3d;

import java.awt.Shape;
import java.util.List;

class ShapeFilterCallback
    implements FloatPointConsumer3d
{
    final Shape         clip;
    final List   points;
    final KdTreeHorizon owner;

    ShapeFilterCallback(KdTreeHorizon h0, Shape s0, List p0)
    {
        owner = h0;
        clip = s0;
        points = p0;
    }

    @Override
    public void accept(float x, float y, float z)
    {
        // A null clip means no filtering, so every point is added.
        if (clip == null || clip.contains(x, y))
            points.add((new float[] {
                                x, y, z
                            }));
    }
}
