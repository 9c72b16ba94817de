package com.valrinix;

import com.valrinix.experimental.FormatType;
import com.valrinix.experimental.NamedSelector;
import com.valrinix.experimental.interpolation.AbstractDoubleFunction;
import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.sample.SampleRange;
import com.valrinix.experimental.seismic.MillisecondUnit;

/**
 * Function returning, at a point, the maximum or the minimum of the sample range
 * from the source, depending on the settings.
 *
 * @see SeismicWindowFactory
 */
class DepthInterpolator extends AbstractDoubleFunction {
    /** Settings choosing between maximum and minimum */
    final SeismicWindowFactory settings;
    /** The source of the sample ranges */
    final BinaryRealFunction sampleSource;

    /**
     * Constructs the function.
     *
     * @param settings Settings choosing between maximum and minimum
     * @param floatGrid Passed to the base function
     * @param logSource Passed to the base function
     * @param name Passed to the base function
     * @param sampleSource The source of the sample ranges
     */
    DepthInterpolator(SeismicWindowFactory settings, FormatType floatGrid, NamedSelector logSource, MillisecondUnit name, 
                                BinaryRealFunction sampleSource) {
        super(floatGrid, logSource, name);
        this.settings = settings;
        this.sampleSource = sampleSource;
    }

    @Override
    public float valueAt(float px, float py) {
        SampleRange vec = (SampleRange) sampleSource.value(px, py);
        if (vec == null) return Float.NaN;
        float ret = settings.enabled ? vec.getMaxFloat() : vec.getMinFloat();
        return ret;
    }
}
