package com.valrinix;

import com.valrinix.experimental.interpolation.Units;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.VelocityType2;

import fj.F;

import javax.measure.converter.UnitConverter;

/** The factor that takes a sample's values to metres per second (S-wave speed); 1 where its unit does not convert. */
class VelocityFactor implements F {
    @Override
    public Object f(Object o) {
        UnitConverter c = o == null ? null : Units.converterBetween(((Grid2D) o).getValueType(), VelocityType2.METRES_PER_SECOND);
        return Float.valueOf(c == null ? 1f : (float) c.convert(1.0));
    }
}
