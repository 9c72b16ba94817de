package com.valrinix;

import com.valrinix.earth.seismic.SeismicConfig;

import java.util.function.ToDoubleFunction;

/** The numbers of a processor's seismic configuration (SeismicConfig), as the viewer lists them (ValueExtractor). */
public enum ExtraProcessors {
    /**
     * Each constant becomes one attribute in createAll, in the order listed here.
     */
    Scale(SeismicConfig::getScale), LowCutoff(SeismicConfig::getLowCutoff), HighCutoff(SeismicConfig::getHighCutoff),
    Bandwidth(SeismicConfig::getBandwidth), Threshold(SeismicConfig::getThreshold),
    ReducedThreshold(SeismicConfig::getReducedThreshold), Exponent(SeismicConfig::getExponent);

    private final ToDoubleFunction<SeismicConfig> getter;

    ExtraProcessors(ToDoubleFunction<SeismicConfig> getter) {
        this.getter = getter;
    }

    /**
     * Boxed from a primitive getter, so the result is never null.
     */
    public Double getValue(SeismicConfig config) {
        return getter.applyAsDouble(config);
    }

    /** One attribute per number (as ElasticMode.allModes does per mode). */
    public static LabelledSource[] createAll() {
        ExtraProcessors[] kinds = values();
        LabelledSource[] items = new LabelledSource[kinds.length];
        for (int k = 0; k < items.length; k++)
            items[k] = new LabelledSource(kinds[k]);
        return items;
    }
}
