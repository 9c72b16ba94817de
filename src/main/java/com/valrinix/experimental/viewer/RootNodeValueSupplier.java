package com.valrinix.experimental.viewer;

import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

/** The trace (root node of the evaluation) a path layer draws: its createTrace, recomputed when the sources change. */
class RootNodeValueSupplier extends ActionBase {
    final AbstractPathLayer owner;

    RootNodeValueSupplier(AbstractPathLayer owner, ChangeSource[] sources) {
        super(sources);
        // owner is assigned after super(sources). If compute ran during the super constructor,
        // owner would still be null.
        this.owner = owner;
    }

    @Override
    protected Object compute() {
        return owner.createTrace();
    }
}
