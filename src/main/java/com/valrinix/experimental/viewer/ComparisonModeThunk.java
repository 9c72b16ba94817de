/*
 * Lazily computed value that is true when the owner dialog's type setting is CoordinateSystem.CMP;
 * the change sources go to Thunk, and compute delegates to isComparison2.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

class ComparisonModeThunk extends Thunk {
    final HorizonPropertyDialog owner;

    ComparisonModeThunk(HorizonPropertyDialog arg1, ChangeSource[] arg2) {
        super(arg2);
        this.owner = arg1;
    }

    protected Boolean isComparison2() {
        // Reference comparison, so this matches only when the stored value is the CMP constant
        // itself.
        return this.owner.typeValue.getValue() == CoordinateSystem.CMP;
    }

    @Override
    protected Object compute() {
        return this.isComparison2();
    }
}
