/*
 * A float function that samples a surface along a 2D seismic line. evaluate turns its argument
 * into a map position through the line's geometry, reads the attribute surface there and narrows
 * the double result to float. The initial value and units go to the superclass; owner is kept for
 * callers.
 */
package com.valrinix.experimental.horizon;

import com.valrinix.experimental.NullNode;
import com.valrinix.experimental.interpolation.DoubleFromFloatFunction;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.seismic.SeismicUnit;

import java.awt.geom.Point2D;

 class AbstractHorizonModel extends DoubleFromFloatFunction {

    final Volume2DLine line;
    final Surface attribute;
    final Horizon2DAttributes owner;

    AbstractHorizonModel(
       Horizon2DAttributes owner,
       NullNode initialValue,
       SeismicUnit units,
       Volume2DLine line,
       Surface attribute) {

        super(initialValue, units);
        this.owner = owner;
        this.line = line;
        this.attribute = attribute;
    }

    @Override
    public float evaluate(float arg) {
        Point2D.Double location = line.getGeometry().pointAt(arg);
        return (float) attribute.valueAt(location.x, location.y);
    }
}
