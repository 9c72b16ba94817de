/*
 * Reads the curve-creator section back into a new WorkflowState and passes it to
 * owner.setSavedParams. KEYS is the one key list that AnalysisResult also writes with, so the
 * layout stays in step only while both classes index it the same way. Missing flags default to
 * false, and a missing points section yields an empty list.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads what {@link AnalysisResult} writes into a {@link WorkflowState} and hands it to the workflow as its
 * saved parameters, which the next data entry panel shows.
 */
class StructuralHorizonSourceBuilderILCLFile extends DelegatingGraphSource {
    /**
     * Index meanings: 0 is the outer section, 1 and 2 are the flags, 3 to 8 are the texts and 9 is
     * the points section. Renaming or reordering entries makes previously saved data unreadable.
     */
    static final String[] KEYS = { "curveCreator", "active", "saved", "name", "path", "title", "description", "unit",
            "format", "points" };

    final CurveCreatorWorkflow owner;

    StructuralHorizonSourceBuilderILCLFile(CurveCreatorWorkflow owner, GraphSettingsStore store) {
        super(store);
        this.owner = owner;
    }

    public void read() {
        // With no saved section, the owner's saved parameters are left untouched.
        if (!openSection(KEYS[0])) {
            return;
        }
        try {
            WorkflowState state = new WorkflowState();
            state.active = getBoolean(KEYS[1], false);
            state.saved = getBoolean(KEYS[2], false);
            state.name = getString(KEYS[3]);
            state.path = getString(KEYS[4]);
            state.title = getString(KEYS[5]);
            state.description = getString(KEYS[6]);
            state.unit = getString(KEYS[7]);
            state.format = getString(KEYS[8]);
            List points = new ArrayList();
            if (openSection(KEYS[9])) {
                try {
                    // Points are probed by index from 0 until getPoint returns null, so a gap ends
                    // the list; if keys 0, 1 and 3 are saved, only two points load.
                    for (Point2D p; (p = getPoint(Integer.toString(points.size()))) != null;) {
                        points.add(p);
                    }
                } finally {
                    closeSection();
                }
            }
            state.items = points;
            owner.setSavedParams(state);
        } finally {
            closeSection();
        }
    }
}
