/*
 * Presents a data volume's values mapped through a seismic transform, each value together with its
 * row and column axis values. The float and double reads are kept apart, each using axis values
 * and source samples of its own precision.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractGrid2;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Series;

/**
 * A volume whose values are mapped through a SeismicTransform at each (row, column) position.
 */
class TransformedDataVolume extends AbstractGrid2 {

    final SeismicTransform transform;

    final DataVolume volume;

    TransformedDataVolume( SeismicTransform transform, Series rowAxis, Series colAxis, CurveProvider range, DataVolume volume )
    {
        super( rowAxis, colAxis, range );
        this.transform = transform;
        this.volume = volume;
    }

    @Override
    public float getFloat( int i, int j )
    {
        // For example, a row at axis value 2.5 and a column at 10 give transform.applyAt(2.5f,
        // 10f, value at (i, j)).
        return transform.applyAt( rowAxis.floatValueAt( i ), colAxis.floatValueAt( j ), volume.getFloat( i, j ) );
    }

    @Override
    public double getDouble( int i, int j )
    {
        // This double path keeps double callers at full precision for both the axis values and the
        // sample.
        return transform.applyAt( rowAxis.valueAt( i ), colAxis.valueAt( j ), volume.getDouble( i, j ) );
    }
}
