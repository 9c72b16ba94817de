/*
 * One-argument function that reads the clip ranges from a SeismicProcessor's calibration. It
 * returns the value that the mode linked to the stored ElasticMode selects from those ranges.
 */
package com.valrinix;

import com.valrinix.earth.seismic.ClipRangeMap;
import com.valrinix.experimental.sample.AbstractGrid2;
import com.valrinix.util.serialisation.Memento;

import fj.F;

class ValueExtractor4 implements F {

    final ElasticMode mode;

    ValueExtractor4(ElasticMode mode) {

        this.mode = mode;
    }

    public Double extractValue(SeismicProcessor sp) {

        boolean b = AbstractGrid2.debug;

        ClipRangeMap clipRangeMap = sp.getCalibration().clipRanges();
        // The result may be null, and it is returned as is.
        Double value = ElasticMode.modeOf(mode).getValue(clipRangeMap);
        Double result = value;
        if (b)
            ++Memento.counter;
        return result;

    }

    @Override
    public Object f(Object o) {
        return extractValue((SeismicProcessor) o);
    }
}
