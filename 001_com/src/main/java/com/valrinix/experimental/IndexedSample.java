package com.valrinix.experimental;

import com.valrinix.experimental.sample.ObjectIndexedSample;
import com.valrinix.experimental.sample.Series;

/** The volume at one W index of a 4-D view (over its X, Y and Z axes): plane i is the view's sampleAt2(i, index). */
final class IndexedSample extends ObjectIndexedSample {
    final VolumeView owner;
    final int index;

    IndexedSample(VolumeView owner, Series axisX, Series axisY, Series axisZ, Series axisW, int index) {
        super(axisX, axisY, axisZ, owner.getOffsets());
        this.owner = owner;
        this.index = index;
    }

    @Override
    public Object valueAt(int i) {
        return owner.sampleAt2(i, index);
    }
}
