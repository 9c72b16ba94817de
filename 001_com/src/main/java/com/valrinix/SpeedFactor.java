package com.valrinix;

import com.valrinix.experimental.interpolation.Units;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.SpeedType;

import fj.F;

import javax.measure.converter.UnitConverter;

/** The factor that takes a sample's values to metres per second (P-wave speed); 1 where its unit does not convert. */
class SpeedFactor implements F {
    @Override
    public Object f(Object o) {
        UnitConverter c = o == null ? null : Units.converterBetween(((Grid2D) o).getValueType(), SpeedType.METRES_PER_SECOND_TYPE);
        return Float.valueOf(c == null ? 1f : (float) c.convert(1.0));
    }
}
