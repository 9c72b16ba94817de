/*
 * Numeric view of an object grid. Each read fetches the cell from source.valueAt and converts it
 * with the NumberConverter. Nothing is stored, so changes in source show on the next read.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.NumberConverter;

class ConvertedGrid extends AbstractGrid2
{
    final AbstractSample2D source;

    final NumberConverter converter;

    ConvertedGrid(AbstractSample2D source, Series rows, Series columns, CurveProvider range, NumberConverter converter)
    {
        super(rows, columns, range);

        this.source = source;
        this.converter = converter;
    }

    @Override
    public float getFloat(int i, int j)
    {
        Object value = source.valueAt(i, j);

        // Null cells come back as NaN and never reach the converter.
        return value == null ? Float.NaN : converter.toFloat(value);
    }

    @Override
    public double getDouble(int i, int j)
    {
        Object value = source.valueAt(i, j);

        return value == null ? Double.NaN : converter.toDouble(value);
    }

}
