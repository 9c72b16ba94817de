/*
 * Lazily computed value that picks the distance unit shown for the owner's primary axis,
 * recomputed when the given change sources change.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

class DistanceUnitProperty extends Thunk {
    final ViewModelBase owner;

    DistanceUnitProperty(ViewModelBase $outer, ChangeSource[] sources) {
        super(sources);
        owner = $outer;
    }

    protected LengthUnit computeUnit() {
        // zoomed far out: use the larger unit
        if (Math.abs(owner.primaryAxis().getInverseScale()) < 0.25) {
            LengthUnit unit = owner.sectionModel.distanceUnit.getValue() == UnitSystem.Metric ?
                LengthUnit.kilometres: LengthUnit.miles;
            if (!ViewModelBase.debugFlag) {
                return unit;
            }
        }
        // The default case uses the smaller unit; any system other than Metric yields feet.
        return owner.sectionModel.distanceUnit.getValue() == UnitSystem.Metric? 
            LengthUnit.metres : LengthUnit.feet;

    }

    @Override
    protected Object compute() {
        return computeUnit();
    }
}
