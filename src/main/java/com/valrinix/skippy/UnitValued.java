/*
 * Contract for values that carry a javax.measure unit, convert to another unit and expose a Value.
 */
package com.valrinix.skippy;

import javax.measure.unit.Unit;

public interface UnitValued {
    Unit getUnit();
    Value convert2(Unit unit);
    Value getValue();
}
