/*
 * Gives a VolumeProduct's activeLayer holder as a function; the cast in f throws
 * ClassCastException on any other input.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.util.ValueWrapper;

import fj.F;

final class SourceDataGetter
        implements F {

    public ValueWrapper getSourceData(VolumeProduct product) {
        return product.activeLayer;
    }

    @Override
    public Object f(Object spec) {
        return getSourceData((VolumeProduct) spec);
    }
}
