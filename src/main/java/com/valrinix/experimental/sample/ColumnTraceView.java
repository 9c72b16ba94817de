/*
 * Presents one fixed column trace, chosen by traceIndex, across the factory's source volumes:
 * position i in this grid is column trace number traceIndex of the i-th source volume.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

class ColumnTraceView extends AbstractTraceGrid {
    final int traceIndex;
    final ColumnTraceFactory factory;

    ColumnTraceView(ColumnTraceFactory columnTraceFactory, Series series, Series series2, CurveProvider curveProvider, int i) {
        super(series, series2, curveProvider);
        this.factory = columnTraceFactory;
        this.traceIndex = i;
    }

    @Override
    protected Grid2D getTraceAt(int i) {
        DataVolume dataVolume = (DataVolume) this.factory.sources.get(i);
        // A missing source volume gives a null trace instead of an exception, so gaps in the
        // factory's source list appear as empty positions.
        if (dataVolume == null) {
            return null;
        }
        return (Grid2D) dataVolume.columnTraces().get(this.traceIndex);
    }
}
