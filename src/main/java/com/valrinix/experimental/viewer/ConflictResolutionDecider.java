/*
 * Maps a list of extrema models to a new list of their end extrema, one entry per model, in the
 * same order.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ExtremaModel;

import fj.F;

import java.util.ArrayList;
import java.util.List;

/** The end extrema of the editor's groups (dragDisable). */
class ConflictResolutionDecider implements F<List, List> {
    final TraceEditor owner;

    ConflictResolutionDecider(TraceEditor owner) {
        this.owner = owner;
    }

    @Override
    public List f(List extrema) {
        List points = new ArrayList();
        // Each element must be an ExtremaModel or the cast throws; an empty input gives an empty
        // list.
        for (Object e : extrema) points.add(((ExtremaModel) e).getEndExtremum());
        return points;
    }
}
