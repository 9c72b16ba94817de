/*
 * A function object that returns a ViewerModel3's header.value wrapper; f casts the untyped
 * argument and delegates to apply.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueWrapper;

import fj.F;

final class DataSourceFunction2 implements F {
    public ValueWrapper apply(ViewerModel3 paramViewerModel3) {
        return paramViewerModel3.header.value;
    }

    @Override
    public Object f(Object o) {
        return apply((ViewerModel3) o);
    }
}
