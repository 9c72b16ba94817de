/*
 * A grid field that converts each value written into it. Before storing, the float is passed
 * through a seismic transform evaluated at the cell's row and column coordinates. The double
 * overload narrows its value to float and takes the same path.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.sample.CellListener;
import com.valrinix.experimental.sample.GridField;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.SeismicUnit;

class DepthConvertedGrid
    extends GridField
    implements CellListener
{
    final Horizon owner;
    final SeismicTransform depthTransform;

    DepthConvertedGrid( Horizon horizon, Series series1, Series series2, SeismicUnit unit, SeismicTransform transform ) {
        super( series1, series2, unit );
        owner          = horizon;
        depthTransform = transform;
    }

    @Override
    public void setValue( int i, int j, float f ) {
        double x          = rowAxis.coordinateAt( i );
        double y          = columnAxis.coordinateAt( j );
        // The transform is given axis coordinates, not indices. For example, cell (3, 7) is
        // converted at rowAxis.coordinateAt(3) and columnAxis.coordinateAt(7).
        f                 = depthTransform.applyAt( x, y, f );
        super.setValue( i, j, f );
    }

    @Override
    public void setValue( int i, int j, double d ) {
        setValue( i, j, (float) d );
    }

}
