package com.valrinix.experimental.viewer.model;

/** One view of the model's grid of views: the inline (row) and crossline (column) slice it shows. */
class GridCell {
    final SeismicViewerModel owner;
    final SliceSettings row, column;

    GridCell(SeismicViewerModel owner, SliceSettings row, SliceSettings column) {
        this.owner = owner;
        this.row = row;
        this.column = column;
    }
}
