/*
 * A dependency-tracked boolean that is true when the owning pick tool's start value, end value or
 * both have no value, and false only when both are set.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

class ValidityCheckTask extends Thunk {

    final VelocityPickTool owner;

    ValidityCheckTask(final VelocityPickTool owner, final ChangeSource[] dependencies) {
        super(dependencies);
        this.owner = owner;
    }

    protected Boolean check() {
        // Verdadero cuando falta alguno de los dos valores
        return !owner.startValue.hasValue() || !owner.endValue.hasValue();
    }

    @Override
    protected Boolean compute() {
        return check();
    }
}
