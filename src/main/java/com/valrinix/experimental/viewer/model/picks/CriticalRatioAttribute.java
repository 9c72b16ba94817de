/*
 * Supplies each record's critical ratio as the attribute a Renderable2D draws, built with its
 * RMOModel owner; a record that is not a DispersionModel makes the cast throw ClassCastException.
 */
package com.valrinix.experimental.viewer.model.picks;


import com.valrinix.experimental.AbstractRecord;
import com.valrinix.experimental.DispersionModel;
import com.valrinix.util.ValueWrapper;

class CriticalRatioAttribute extends Renderable2D {
    final RMOModel owner;

    CriticalRatioAttribute(RMOModel owner0, ValueWrapper wrapper) {
        super(owner0, wrapper, null);
        owner = owner0;
    }

    protected float getAttribute(DispersionModel dm) {
        return dm.getCriticalRatio();
    }

    @Override
    protected float getAttribute(AbstractRecord record) {
        return getAttribute((DispersionModel) record);
    }
}
