/*
 * Adapts the function interface so a HorizonRenderer builds one render tile for each data volume
 * passed through f.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.DataVolume;

import fj.F;

class SampleDescriptorFunction implements F {
    final HorizonRenderer owner;

    SampleDescriptorFunction(HorizonRenderer owner) {
        this.owner = owner;
    }

    public RenderState toDescriptor(DataVolume sampleVolume) {
        return owner.buildTile(sampleVolume);
    }

    @Override
    public Object f(Object o) {
        // Non-DataVolume input throws ClassCastException at the cast.
        return toDescriptor((DataVolume) o);
    }
}
