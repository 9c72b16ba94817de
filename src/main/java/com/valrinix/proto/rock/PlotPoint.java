package com.valrinix.proto.rock;

import com.valrinix.proto.NamedTreeNode;

/**
 * A point of a series with its coordinates.
 */
class PlotPoint {

    final NamedTreeNode series;

    final double xCoord, yCoord;

    PlotPoint(NamedTreeNode series, double xCoord, double yCoord) {
        this.series = series;
        this.xCoord = xCoord;
        this.yCoord = yCoord;
    }
}
