/*
 * Function that maps a ViewerModel3 to the dataHolder wrapper of its sources; an argument of
 * another type throws ClassCastException.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueWrapper;

import fj.F;

final class DataHolderGetter implements F {
    public ValueWrapper getDataHolder(final ViewerModel3 viewerModel3) {
        return viewerModel3.sources.dataHolder;
    }

    @Override
    public Object f(final Object o) {
        return this.getDataHolder((ViewerModel3)o);
    }
}
