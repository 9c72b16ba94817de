/*
 * Maps a Series to the owner's sample-range map with that series' minimum and maximum added under
 * its key. A null series returns the owner's map itself.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.sample.SampleRange;
import com.valrinix.experimental.sample.Series;

import fj.F;

import java.util.HashMap;
import java.util.Map;

class SampleMapFunction implements F {
    final VolumeViewModel owner;

    SampleMapFunction(VolumeViewModel paramVolumeViewModel) {
        this.owner = paramVolumeViewModel;
    }

    public Map apply(Series paramSeries) {
        Map result;
        if (paramSeries == null) {
            result = VolumeViewModel.sampleRangesOf(this.owner);
        } else {
            // Copies the owner's map so the put leaves it untouched. For an owner map {a→[0,1]}
            // and a series a with range 2 to 5, the result holds a→[2,5] while the owner keeps
            // [0,1].
            HashMap localHashMap = new HashMap(VolumeViewModel.sampleRangesOf(this.owner));
            localHashMap.put(paramSeries.getKey(), new SampleRange(paramSeries
                    .getMinValue(), paramSeries.getMaxValue()));
            result = localHashMap;
        }
        return result;
    }

    @Override
    public Object f(Object o) {
        return apply((Series) o);
    }
}
