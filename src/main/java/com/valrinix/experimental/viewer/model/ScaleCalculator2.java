/*
 * Lazily computed value holding the upper bound of the owner's limitsSource range, recomputed when
 * any of the given change sources fire.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Range2;
import com.valrinix.util.Thunk;

class ScaleCalculator2 extends Thunk {
    final ViewerModel3 owner;

    ScaleCalculator2(ViewerModel3 owner, ChangeSource[] sources) {
        super(sources);
        this.owner = owner;
    }

     protected Double getScaleValue() {
        // The current value must be a Range2; any other type fails the cast, and a null value
        // throws NullPointerException.
        return ((Range2) owner.limitsSource.getValue()).getUpper();
    }

    @Override
    protected Object compute() {
        return getScaleValue();
    }
}
