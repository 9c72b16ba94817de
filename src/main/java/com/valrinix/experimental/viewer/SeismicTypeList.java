/*
 * An observable list whose elements are computed as a fresh two-element list holding METRE at
 * index 0 and MILLISECOND at index 1. The source observables given to the constructor are passed
 * on to ObservableList.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.util.ObservableList;
import com.valrinix.util.Observable2;

import java.util.ArrayList;
import java.util.List;

class SeismicTypeList extends ObservableList {
    final VolumeSettingsPanel panel;

    SeismicTypeList(VolumeSettingsPanel volumeSettingsPanel, Observable2[] observable2Array) {
        super(observable2Array);
        this.panel = volumeSettingsPanel;
    }

    @Override
    protected List computeElements() {
        List list = new ArrayList(2);
        list.add(0, DistanceUnit.METRE);
        list.add(1, MillisecondUnit.MILLISECOND);
        return list;
    }
}
