/*
 * Wraps a 3D volume so that each trace is mapped through a seismic transform at its lateral
 * position. The position is taken from this volume's first and second axis values at (i, j). The
 * tertiary axis comes from the source volume.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;

/**
 * A volume whose traces are each mapped through a SeismicTransform at their (primary, secondary) position.
 */
class TransformedDataSet extends Volume3D {

    final SeismicTransform transform;

    final Volume3D volume;

    TransformedDataSet( SeismicTransform transform, Series primaryAxis, Series secondaryAxis, CurveProvider range, Volume3D volume )
    {
        super( volume.getSurvey(), primaryAxis, secondaryAxis, volume.getTertiaryAxis(), range );
        this.transform = transform;
        this.volume = volume;
    }

    @Override
    public Grid2D getTrace( int i, int j )
    {
        // Axis values, not indices, go to the transform, and the source trace is passed as
        // returned, with no null check.
        return transform.applyToTrace( firstAxis.valueAt( i ), secondAxis.valueAt( j ), volume.getTrace( i, j ) );
    }
}
