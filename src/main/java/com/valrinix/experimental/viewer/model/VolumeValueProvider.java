package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

/**
 * The value range a data set's volume is coloured over: its limits.
 */
class VolumeValueProvider extends Thunk {
    final ViewerModel3 owner;

    VolumeValueProvider(ViewerModel3 owner, ChangeSource[] sources) {
        super(sources);
        this.owner = owner;
    }

    @Override
    protected Object compute() {
        // Recomputed only when one of the given sources fires; limitsSource is a dependency only
        // if it is among them.
        return owner.limitsSource.getValue();
    }
}
