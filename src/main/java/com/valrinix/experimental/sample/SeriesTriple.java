/*
 * Gives access to a seismic line together with its row, column and depth series.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.SeismicLine;

public interface SeriesTriple extends Marker {
    SeismicLine line();

    Series rowSeries();

    Series columnSeries();

    Series depthSeries();
}
