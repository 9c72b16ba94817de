package com.valrinix.experimental.viewer;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

/** The path overlay's preview: the line under the cursor (its active route) drawn as an arrowed polyline, none without one. */
class LayoutSource extends ActionBase {
    final PathOverlayLayer owner;

    LayoutSource(final PathOverlayLayer owner, final ChangeSource[] sources) {
        super(sources);
        this.owner = owner;
    }

    @Override
    protected Object compute() {
        // Recomputed whenever a source changes. The cast fails if the active value is not a
        // SeismicLine; null passes it.
        return PathOverlayLayer.forwardCreateOverlay(owner, (SeismicLine) PathOverlayLayer.getActiveProperty(owner).getValue(), 2.0F);
    }
}
