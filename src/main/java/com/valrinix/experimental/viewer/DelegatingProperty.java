/*
 * A computed value that asks the owning VolumeRenderer for a sample provider through createSample
 * each time it is computed; the constructor's change sources go to ActionBase.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

class DelegatingProperty extends ActionBase {
    final VolumeRenderer owner;
    DelegatingProperty(VolumeRenderer renderer, ChangeSource[] sources) {
        super(sources);

        // Capture inputs
        owner = renderer;
    }

    protected SampleProvider getDelegate() { return this.owner.createSample(); }

    @Override
    protected Object compute() { return getDelegate(); }
}
