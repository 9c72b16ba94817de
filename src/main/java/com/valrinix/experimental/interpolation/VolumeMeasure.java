package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.DataVolume;

/** One value measured over a grid (a mean, an extremum...), as a float or a double. */
public interface VolumeMeasure {
    /**
     * The same measure in two widths; implementations give both.
     */
    float floatValue(DataVolume volume);

    double doubleValue(DataVolume volume);
}
