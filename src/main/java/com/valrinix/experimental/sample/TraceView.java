/*
 * Presents one fixed row trace, chosen by traceIndex, across the factory's source volumes:
 * position i is row trace traceIndex of the i-th source, read from that source's row view.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

class TraceView extends AbstractTraceGrid {
    final int traceIndex;
    final TraceFactory factory;

    TraceView(TraceFactory traceFactory, Series series, Series series2, CurveProvider curveProvider, int i) {
        super(series, series2, curveProvider);
        this.factory = traceFactory;
        this.traceIndex = i;
    }

    @Override
    public Grid2D getTraceAt(int i) {
        DataVolume dataVolume = (DataVolume) this.factory.source.get(i);
        // A missing source volume gives a null trace instead of an exception.
        if (dataVolume == null) {
            return null;
        }
        return (Grid2D) dataVolume.getRowView().get(this.traceIndex);
    }
}
