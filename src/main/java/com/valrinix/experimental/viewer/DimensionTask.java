package com.valrinix.experimental.viewer;

import com.valrinix.earth.horizon.IntTriple;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

/** The key of a wavelet in its grid: its start and end indices and its count. */
class DimensionTask extends Thunk {
    final WaveletSettings owner;

    DimensionTask(WaveletSettings owner, ChangeSource[] sources) {
        super(sources);
        this.owner = owner;
    }

    @Override
    protected Object compute() {
        // The values are passed in the order start, end, count. All three must hold Integers.
        return new IntTriple((Integer) owner.startIndex.getValue(), (Integer) owner.endIndex.getValue(),
                (Integer) owner.count.getValue());
    }
}
