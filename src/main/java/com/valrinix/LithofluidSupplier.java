/*
 * Thunk whose computed value is a LithofluidConstantPriorStrategy over the given fluid list when
 * the flag is set, and null otherwise. The change sources go to the Thunk superclass, and the
 * owning selector is kept in a field.
 */
package com.valrinix;

import java.util.List;

class LithofluidSupplier extends com.valrinix.util.Thunk {

    final boolean useLithofluid;
    final List fluids;
    final LithofluidSelector owner;

    LithofluidSupplier(LithofluidSelector parent,
            com.valrinix.util.ChangeSource[] sources,
            boolean flag,
            List list) {
        super(sources);
        owner = parent;
        useLithofluid = flag;
        fluids = list;
    }

    protected com.valrinix.earth.medium.lithofluid.LithofluidEvaluator createFluid() {
        // With useLithofluid false, compute yields null, so consumers receive no evaluator.
        if (useLithofluid)
            return new com.valrinix.earth.medium.lithofluid.LithofluidConstantPriorStrategy(fluids);
        return null;
    }

    @Override
    protected Object compute() {
        return createFluid();
    }
}
