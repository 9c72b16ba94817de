/*
 * Maps a list of extrema models to a new list of their start extrema, one entry per model, in the
 * same order.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ExtremaModel;

import fj.F;

import java.util.ArrayList;
import java.util.List;

/** The start extrema of the editor's groups (dragEnable). */
class DebugAccessBridge implements F<List, List> {
    final TraceEditor owner;

    DebugAccessBridge(TraceEditor owner) {
        this.owner = owner;
    }

    @Override
    public List f(List extrema) {
        List points = new ArrayList();
        // Each element must be an ExtremaModel or the cast throws; an empty input gives an empty
        // list.
        for (Object e : extrema) points.add(((ExtremaModel) e).getStartExtremum());
        return points;
    }
}
