/*
 * Estimates a cell like its superclass but with an offset table reaching across the whole grid.
 * When the first pass falls short, it keeps searching past the radius and accepts one filled
 * quadrant instead of three.
 */
package com.valrinix.experimental.horizon.processes;

import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.SliceSpec;
import com.valrinix.util.math.Graph2;

import java.util.PriorityQueue;

public class CornerSearchInterpolator extends NeighbourhoodInterpolator {

    public CornerSearchInterpolator(DataVolume source, SliceSpec xAxis, SliceSpec yAxis, Mapping transform, int minPerQuadrant, int maxNeighbours, double radius, boolean useKriging, Graph2[] obstacles) {
        super(source, xAxis, yAxis, transform, minPerQuadrant, maxNeighbours, radius, useKriging, obstacles);
    }

    @Override
    protected double getRadius() {
        // Runs inside the superclass constructor through buildNeighbours, which treats the result
        // as a squared bound. The table therefore keeps offsets out to the mapped distance between
        // the first and last grid cells.
        return toPoint(0, 0).distanceSq(toPoint(xAxis.getSize() - 1, yAxis.getSize() - 1));
    }

    @Override
    protected void fillQueuesRelaxed(NeighbourWalker nw, PriorityQueue[] queues, int cx, int cy, double z) {
        // The flag stays set on the walker, so its radius cut-off is lifted for every later fill
        // in the same estimate.
        nw.setRelaxed(true);
        fillQueues(nw, queues, cx, cy, z, true);
    }

    @Override
    protected boolean hasEnoughNeighbours(PriorityQueue[] queues) {
        // One quadrant holding minPerQuadrant samples is enough, even if the other three are
        // empty.
        for (PriorityQueue pq : queues) if (pq.size() >= minPerQuadrant) return true;
        return false;
    }
}
