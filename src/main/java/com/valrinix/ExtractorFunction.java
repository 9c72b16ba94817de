package com.valrinix;

import com.valrinix.experimental.viewer.model.TrackedItem;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ValueWrapper;

import fj.F;

/** Returns the derivedProperty of a supplied TrackedItem, or ConstantProperty.getEmpty()
 * when there is no item. */

class ExtractorFunction implements F
{
    final SeismicSettings source;

    ExtractorFunction(SeismicSettings source)
{
this.source = source;
}

    public ValueWrapper extract(TrackedItem item)
    {
        return item == null ? ConstantProperty.getEmpty() : item.derivedProperty;
    }

    @Override
    public Object f(Object obj) {
        return extract((TrackedItem) obj);
}
}
