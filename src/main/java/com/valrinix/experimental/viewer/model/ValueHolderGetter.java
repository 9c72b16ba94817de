/*
 * Function that maps a ViewerModel to its leftSource wrapper, so it can be passed wherever an fj F
 * is expected.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueWrapper;

import fj.F;

final class ValueHolderGetter implements F {
    public ValueWrapper getValueHolder(final ViewerModel viewerModel) {
        return viewerModel.leftSource;
    }

    @Override
    public Object f(final Object o) {
        return this.getValueHolder((ViewerModel)o);
    }
}
