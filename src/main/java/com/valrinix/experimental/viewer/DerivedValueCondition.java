/*
 * A lazy value computed by handing the owner model and its current sample to
 * VolumeSampleModel.deriveValue.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.LazyValue;

class DerivedValueCondition extends LazyValue {
    final VolumeSampleModel owner;

    DerivedValueCondition(VolumeSampleModel _owner) {
        owner = _owner;
    }

    @Override
    protected Object compute() {
        return VolumeSampleModel.deriveValue(owner, owner.getSample());
    }
}
