/*
 * A Thunk over the given change sources whose computed value is the primary processor of the
 * horizon held in horizonSource, or null when that source holds no horizon.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonProcessor;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

final class HorizonProcessorSupplier extends Thunk {
    final ValueWrapper horizonSource;

    HorizonProcessorSupplier(ChangeSource[] deps, ValueWrapper horizonSource) {
        super(deps);
        this.horizonSource = horizonSource;
    }

    protected HorizonProcessor getHorizonProcessor() {
        // The source's value must be a Horizon or null.
        Horizon value = (Horizon) horizonSource.getValue();
        return value == null ? null : value.getPrimaryProcessor();
    }

    @Override
    protected Object compute() {
        return getHorizonProcessor();
    }
}
