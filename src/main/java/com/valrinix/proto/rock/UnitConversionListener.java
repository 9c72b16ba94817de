/*
 * Mirrors a bound field's model into its display. On each model change it takes the stored base
 * value and converts it to the owner's current units for the owner's dimension. It rounds the
 * result using holder.index and writes it to the holder.
 */
package com.valrinix.proto.rock;

import com.valrinix.earth.properties.DisplaySettings;
import com.valrinix.util.math.MathUtil;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class UnitConversionListener implements ChangeListener{

    final BoundNumericField holder;

    UnitConversionListener(BoundNumericField holder){

        this.holder = holder;
    }

    @Override
    public void stateChanged(ChangeEvent e)

    {

        double siValue = ((Double) holder.model.getValue ()).doubleValue ();

        double value = MathUtil.round (
                ((DisplaySettings) UnitConversionField.getQuantity(holder.owner).getValue ()).units.convertFromBase (
                        siValue, UnitConversionField.getDimension(holder.owner)), holder.index);

        holder.setValue (value);
    }
}
