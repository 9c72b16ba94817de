package com.valrinix.experimental.sample;

/** A grid of objects whose cells are read as get(row, column); PageFactory pages it by rows. */
abstract class ObjectGrid extends AbstractSample2D {

    ObjectGrid(Series rowAxis, Series columnAxis) {
        super(rowAxis, columnAxis);
    }

    /**
     * Reads the cell through valueAt, so a subclass need only give that.
     */
    Object get(int row, int column) {
        return valueAt(row, column);
    }
}
