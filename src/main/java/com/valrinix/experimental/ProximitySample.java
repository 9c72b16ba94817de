/*
 * Refines the curves held in a primary per-cell sample using curves of nearby cells from the
 * owner's spatial tree, one cell at a time, and writes the result into a secondary per-cell
 * sample. containsSample reads the cell's curve map, finds neighbours around the cell's map
 * position and calls refineSample for each curve. It then stores the outcome through isChanged,
 * whose result says whether the secondary cell changed.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.nd.discrete.kdtree.Neighbour;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;
import com.valrinix.util.collections.CollectionUtils2;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

class ProximitySample extends TraceInterpolator {
    final UpdatableGenericSample2D primarySample;
    final UpdatableGenericSample2D secondarySample;
    final MultiSampleTable owner;

    ProximitySample(MultiSampleTable owner, String label, VolumeView grid, int maxLod, int sumStartSample, int sumEndSample, int differentialStartSample, int differentialEndSample, int absStartSample, int absEndSample, BinaryRealFunction evaluator, UpdatableGenericSample2D inlineAxis, UpdatableGenericSample2D crosslineAxis) {
        super(label, grid, inlineAxis.getRowAxis(), inlineAxis.getColumnAxis(), maxLod, sumStartSample, sumEndSample, differentialStartSample, differentialEndSample, absStartSample, absEndSample, evaluator);
        this.owner = owner;
        this.primarySample = inlineAxis;
        this.secondarySample = crosslineAxis;
    }

    boolean containsSample(int inlineiAxis, int crosslineiAxis) {
        // When startSample + endSample is not above zero, the cell is skipped and its secondary
        // value is left as it was.
        if (!(startSample + endSample > 0)) return false;
        TreeMap nearestResolutionCurve = (TreeMap) primarySample.valueAt(inlineiAxis, crosslineiAxis);
        if (nearestResolutionCurve != null && !nearestResolutionCurve.isEmpty()) {
            Point2D.Double p = view.getGeometry().transformPoint(inlineiAxis, crosslineiAxis);
            // Neighbours come from nearestK with the cell's map point, spread and 100. With none
            // found, the primary map itself is stored unchanged.
            List neighbours = MultiSampleTable.getTree(owner).nearestK(p.x, p.y, spread, 100);
            if (neighbours.isEmpty()) return isChanged(inlineiAxis, crosslineiAxis, nearestResolutionCurve); //  nothing to propagate


            TreeMap itemnewValues = new TreeMap();
            for (Iterator iterator = nearestResolutionCurve.values().iterator(); iterator.hasNext(); ) {
                ParabolicCurve d0 = (ParabolicCurve) iterator.next();
                ParabolicCurve refined = refineSample(inlineiAxis, crosslineiAxis, p, d0, neighbours);
                // Results are keyed by scale, so of two curves with equal scale only the later
                // stays; a null result leaves no entry.
                if (refined != null) itemnewValues.put(d0.getScale(), refined);
            }

            return isChanged(inlineiAxis, crosslineiAxis, itemnewValues);
        } else return isChanged(inlineiAxis, crosslineiAxis, null); // nothing to propagate
    }

    /**
     * Returns null to drop the curve when the grid estimate at its scale is at or below the curve
     * samples' minimum. It returns the curve itself when no neighbour curve lies near its scale,
     * and otherwise a new curve at p carrying the re-estimated value.
     */
    private ParabolicCurve refineSample(int inlineiAxis, int crosslineiAxis, Point2D.Double p, ParabolicCurve d2Super, List neighbours) {
        float nearestTrustScale = d2Super.getScale();
        float val = estimateFromGrid(p.x, p.y, nearestTrustScale);
        if (val <= curveSamples.getMinimum()) return null;
        else {
            List noweEventsList = new ArrayList(neighbours.size());
            for (Iterator iterator = neighbours.iterator(); iterator.hasNext(); ) {
                Neighbour n = (Neighbour) iterator.next();
                TreeMap curveSet = (TreeMap) n.value;
                for (Iterator iterator2 = curveSet.values().iterator(); iterator2.hasNext(); ) {
                    ParabolicCurve d2 = (ParabolicCurve) iterator2.next();
                    // The test is strict: with scale 1200 and a half-window of 50, a neighbour
                    // curve at 1160 is used but one at 1250 is not.
                    if (Math.abs(d2.getScale() - nearestTrustScale) < getHalfWindow())
                        noweEventsList.add(new Neighbour(n.coords, d2));
                }
            }

            if (noweEventsList.isEmpty()) return d2Super; // nothing to propagate
            float newVal = estimateValue(nearestTrustScale, val,
                    gatherSamples(inlineiAxis, crosslineiAxis, nearestTrustScale, val), p, noweEventsList);
            return new ParabolicCurve(p.x, p.y, label, d2Super.getRowIndex(), d2Super.getColumnIndex(), nearestTrustScale, newVal, curveSamples.sampleAt(0), val);
        }
    }

    /**
     * Writes the new map into the secondary sample, then compares it with the value it replaced.
     * Empty maps count as null, so empty and absent are equal.
     */
    protected boolean isChanged(int inlineiAxis, int crosslineiAxis, TreeMap newurvesMap) {
        if (newurvesMap != null && newurvesMap.isEmpty()) newurvesMap = null;
        TreeMap oldcurvesMap = (TreeMap) secondarySample.setValue(inlineiAxis, crosslineiAxis, newurvesMap);
        if (oldcurvesMap != null && oldcurvesMap.isEmpty()) oldcurvesMap = null;
        return !CollectionUtils2.mapsEqual(oldcurvesMap, newurvesMap);
    }
}
