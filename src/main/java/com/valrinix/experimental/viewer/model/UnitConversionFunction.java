/*
 * Applies an optional unit converter to a series. Without a converter the same series comes back.
 * Otherwise the series is wrapped as a converted series, using the owner's volume value, read at
 * each call, as the curve provider.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.ConvertedSeries;
import com.valrinix.experimental.sample.Series;

import fj.F2;

import javax.measure.converter.UnitConverter;

class UnitConversionFunction implements F2 {
    final SliceSettings owner;

    UnitConversionFunction(SliceSettings owner) {
        this.owner = owner;
    }

    public Series convertUnits(Series series, UnitConverter unitConverter) {
        return unitConverter == null ? series : ConvertedSeries.wrapConverted(series, unitConverter, (CurveProvider) owner.volumeValue.getValue());
    }

    @Override
    public Object f(Object o, Object o1) {
        return convertUnits((Series) o, (UnitConverter) o1);
    }
}
