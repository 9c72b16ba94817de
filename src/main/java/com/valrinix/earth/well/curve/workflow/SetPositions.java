package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;

/** Reads back what {@link SectionWriter2} writes: the builder's section, which holds no values. */
class SetPositions extends DelegatingGraphSource {
    final CurveWorkflowBuilder owner;

    SetPositions(CurveWorkflowBuilder owner, GraphSettingsStore store) {
        super(store);
        this.owner = owner;
    }

    public void write() {
        if (openSection(SectionWriter2.string)) {
            closeSection();
        }
    }
}
