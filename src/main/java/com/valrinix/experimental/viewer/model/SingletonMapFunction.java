/*
 * Wraps a series in an immutable one-entry map keyed by the series name; a null series fails on
 * getName.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

import com.valrinix.experimental.sample.Series;

import java.util.Collections;
import java.util.Map;

class SingletonMapFunction implements F<Series, Map> {
    final VolumeViewModel model;

    SingletonMapFunction(VolumeViewModel model) {
        this.model = model;
    }

    public Map toSingletonMap(Series series) {
        return Collections.singletonMap(series.getName(), series);
    }

    @Override
    public Map f(Series series) {
        return toSingletonMap(series);
    }
}
