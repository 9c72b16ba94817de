/*
 * Turns a sample map into a DataVolume. It takes the entry under the key that getSampleMap uses
 * for a 4D volume and wraps it in a ValueGrid with its row and column axes and RMOProduct's shared
 * helper.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;

import fj.F;

import java.util.Map;

class SampleToRecordFunction implements F<Map<String, UpdatableGenericSample2D>, DataVolume> {
    final RMOHorizonBuilder owner;

    SampleToRecordFunction(RMOHorizonBuilder owner) {
        this.owner = owner;
    }

    @Override
    public DataVolume f(Map<String, UpdatableGenericSample2D> map) {
        // A map without this key gives null here, and the next line then throws
        // NullPointerException.
        UpdatableGenericSample2D sample2D = map.get("");
        return new ValueGrid(this, sample2D.getRowAxis(), sample2D.getColumnAxis(), RMOProduct.sharedHelper, sample2D);
    }
}
