/*
 * Function adapter that wraps each data volume in a new SampleWrapper. Every call allocates a
 * fresh wrapper.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.SampleWrapper;
import com.valrinix.experimental.sample.DataVolume;

import fj.F;

class SampleWrapperFunction implements F {
    final HorizonLayer6 factory;

    SampleWrapperFunction(HorizonLayer6 factory) {
        this.factory = factory;
    }

    public SampleWrapper toWrapper(DataVolume tile) {
        return new SampleWrapper(tile);
    }

    @Override
    public Object f(Object o) {
        // Input must be a DataVolume, or the cast throws ClassCastException.
        return toWrapper((DataVolume) o);
    }
}
