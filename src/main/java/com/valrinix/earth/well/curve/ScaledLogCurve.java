/*
 * A trace whose samples come from a source grid passed through a unit converter: each
 * getFloat(index) reads the grid's value at the same index, converts it and narrows the double
 * result to float. Nothing is cached, so each read converts again.
 */
package com.valrinix.earth.well.curve;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractTrace;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;

import org.jscience.physics.units.Converter;

class ScaledLogCurve extends AbstractTrace{

    final Converter converter;
    final Grid2D source;
    final UnitConvertingFunction owner;

    ScaledLogCurve(UnitConvertingFunction function, SampledAxis axis, CurveProvider crvProvider, Converter converter, Grid2D result) {
        super(axis, crvProvider);
        this.owner = function;
        this.converter = converter;
        this.source = result;
    }

    @Override
    public float getFloat(int index) {
        return (float)converter.convert(source.getFloat(index));
    }
}
