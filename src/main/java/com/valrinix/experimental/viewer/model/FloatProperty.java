/*
 * Lazily computed value that converts the owner's opacity through ViewerModel.toPercentOf and is
 * recomputed when the given change sources change.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

class FloatProperty extends Thunk {
    final ViewerModel owner;

    FloatProperty(ViewerModel $outer, ChangeSource[] sources) {
        super(sources);
        owner = $outer;
    }

    protected Float computeFloat() {
        // The opacity value must be a Float, or the cast throws.
        return ViewerModel.toPercentOf(owner, (Float) owner.opacity.getValue());
    }

    @Override
    protected Object compute() {
        return computeFloat();
    }
}
