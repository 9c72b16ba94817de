/*
 * Scale source for a label painter that gives a metre-to-foot factor when the distance unit is
 * Imperial and the curve kind is TVD or MDKB, and 1 otherwise. The inherited changeListener is
 * registered on both the unit and the curve kind, so it hears a change to either input.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.UnitSystem;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

class UnitScaledValue extends ScaleLabelPainter
{

    final ProductTreeModel2 owner;

    UnitScaledValue(final ProductTreeModel2 owner, final ObservableValue axisBinding, final ObservableValue seriesBinding, final ValueWrapper seriesCalculator)
    {

        super(axisBinding, seriesBinding, seriesCalculator);
        this.owner = owner;
        owner.viewerState.viewerModel.distanceUnit.addChangeListener(changeListener);
        owner.viewerState.curveKind.addChangeListener(changeListener);
    }


    @Override
    public double getScale()
    {

        final boolean unitScaled = owner.viewerState.viewerModel.distanceUnit.getValue() == UnitSystem.Imperial
                && (owner.viewerState.curveKind.getValue() == CurveKind.TVD || owner.viewerState.curveKind.getValue() == CurveKind.MDKB);
        // 3.28083989501312 is feet per metre. For example, 100 m times this factor is about 328.08
        // ft; Metric units or other curve kinds keep the factor at 1.
        return unitScaled ? 3.28083989501312 : 1;
    }


}
