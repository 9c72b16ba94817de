/*
 * One-argument function that casts its argument to ViewerModel3 and returns that model's
 * valueBinding. Any other type throws ClassCastException.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueWrapper;

import fj.F;

final class ExtractStateFunction implements F
{
    public ValueWrapper getValueBinding(ViewerModel3 model3)
    {
        return model3.valueBinding;
    }

    @Override
    public Object f(final Object o)
    {
        return getValueBinding((ViewerModel3) o);
    }
}
