package com.valrinix.experimental.sample;

/**
 * A grid of objects over a row and a column axis whose cells a subclass makes on request, under one of the
 * names {@link #valueAt3(int, int)}, {@link #getTraceAt(int, int)} or {@link #newSample(int, int)}: each hands
 * on to the next, so the one the subclass gives is reached; a cell none of them makes is empty (null).
 */
public abstract class PairGrid extends AbstractSample2D {

    protected PairGrid(Series rowAxis, Series colAxis) {
        super(rowAxis, colAxis);
    }

    /** A grid over the axes of another. */
    protected PairGrid(SeriesSource axes) {
        // Takes the row and column axes of the source.
        this(axes.getRowAxis(), axes.getColumnAxis());
    }

    @Override
    public Object valueAt(int row, int col) {
        return valueAt3(row, col);
    }

    protected Object valueAt3(int row, int col) {
        return getTraceAt(row, col);
    }

    protected Object getTraceAt(int row, int col) {
        return newSample(row, col);
    }

    protected Object newSample(int row, int col) {
        // With none of the three overridden, every cell is null.
        return null;
    }
}
