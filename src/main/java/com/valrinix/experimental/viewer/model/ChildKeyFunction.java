/*
 * A function object that maps a ViewerModel to its drawState wrapper; f casts the untyped argument
 * and delegates to apply.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueWrapper;

import fj.F;

final class ChildKeyFunction implements F {
    public ValueWrapper apply(ViewerModel paramAppSettings) {
        return paramAppSettings.drawState;
    }

    @Override
    public Object f(Object o) {
        return apply((ViewerModel) o);
    }
}
