/*
 * Writes the state from owner.collectParameters() as one outer section holding two flags, six text
 * pairs and a nested section of points, with every key taken from
 * StructuralHorizonSourceBuilderILCLFile.KEYS. Each section it opens is closed in a finally, so
 * the writer's nesting stays balanced even when a write throws.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;

import java.awt.geom.Point2D;
import java.util.List;

/**
 * Writes the parameters of a {@link CurveCreatorWorkflow} (its {@link WorkflowState}) in the layout that
 * {@link StructuralHorizonSourceBuilderILCLFile} reads back: the two mode flags, the six texts and the points.
 */
class AnalysisResult extends DelegatingPrinter {
    final CurveCreatorWorkflow owner;

    AnalysisResult(CurveCreatorWorkflow owner, AbstractWriter writer) {
        super(writer);
        this.owner = owner;
    }

    /**
     * Although named read, this method only writes. keys[0] wraps the whole record and keys[9]
     * wraps the points.
     */
    public void read() {
        String[] keys = StructuralHorizonSourceBuilderILCLFile.KEYS;
        WorkflowState state = owner.collectParameters();
        writeValue(keys[0]);
        try {
            writeBoolean(keys[1], state.active);
            writeBoolean(keys[2], state.saved);
            // The order must match keys 3 to 8, because texts[i] is paired with keys[3 + i]; for
            // example, unit sits at i = 4 and so is written under keys[7].
            String[] texts = { state.name, state.path, state.title, state.description, state.unit, state.format };
            for (int i = 0; i < texts.length; i++) {
                writePair(keys[3 + i], texts[i]);
            }
            writeValue(keys[9]);
            try {
                List points = state.items;
                // A null list gives an empty points section. The keys are the indexes 0, 1, 2 and
                // so on as text, and the reader probes them in turn until one is missing, so they
                // must stay contiguous.
                for (int i = 0; points != null && i < points.size(); i++) {
                    writePoint(Integer.toString(i), (Point2D) points.get(i));
                }
            } finally {
                closeSection();
            }
        } finally {
            closeSection();
        }
    }
}
