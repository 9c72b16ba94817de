/*
 * Supplies the current value range of one horizon attribute. Each request reads the range from the
 * wrapped function's model and returns it as a new Range2 with the same minimum and maximum.
 */
package com.valrinix.experimental.viewer.model.horizon;


import com.valrinix.util.Range2;
import com.valrinix.util.ValueSource;

class ProductRangeSupplier
    implements ValueSource
{
    final OperatorWrapperFunction source;
    final HorizonAttribute key;

    ProductRangeSupplier(OperatorWrapperFunction vf, HorizonAttribute pt)
    {
        source = vf;
        key = pt;
    }

    public Range2 getRange()
    {
        Range2 r0 = source.model.getValueRange(key);
        // A new Range2 is built on every call, so a caller never holds the same Range2 object that
        // the model returned.
        return new Range2(r0.getMin(), r0.getMax());
    }

    @Override
    public Object getValue()
    {
        return getRange();
    }
}
