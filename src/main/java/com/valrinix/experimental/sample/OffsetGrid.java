/*
 * A window into another volume that starts at a row and column offset. The constructor slices the
 * source's axes so that this grid's axes cover only the window. Every read, sub-grid and window
 * request adds the offsets back before passing the call to the source.
 */
package com.valrinix.experimental.sample;

public class OffsetGrid extends AbstractGrid2 {
    protected final DataVolume source;
    protected final int rowOffset, colOffset;

    public OffsetGrid(final DataVolume source, final int rowOffset, final int colOffset, final int maxRows, final int maxCols) {
        super(source.getRowAxis().slice(rowOffset, maxRows), source.getColAxis().slice(colOffset, maxCols), source.getDomain());
        this.source = source;
        this.rowOffset = rowOffset;
        this.colOffset = colOffset;
    }

    @Override
    public float floatAt(final int row, final int col) {
        // With offsets 10 and 4, cell (0, 0) here reads source cell (10, 4).
        return source.floatAt(row+rowOffset, col+colOffset);
    }

    @Override
    public double doubleAt(final int row, final int col) {
        return source.doubleAt(row+rowOffset, col+colOffset);
    }

    @Override
    public DataVolume subGrid(final int firstRow, final int firstCol, final int maxRows, final int maxCols) {
        // The source's own sub-grid is returned directly, so offsets do not stack through nested
        // windows.
        return source.subGrid(rowOffset+firstRow, colOffset+firstCol, maxRows, maxCols);
    }

    @Override
    public float[][] getFloatWindow(final int firstRow, final int firstCol, final int height, final int width) {
        return source.getFloatWindow(rowOffset+firstRow, colOffset+firstCol, height, width);
    }

    @Override
    public double[][] getDoubleWindow(final int firstRow, final int firstCol, final int height, final int width) {
        return source.getDoubleWindow(rowOffset+firstRow, colOffset+firstCol, height, width);
    }
}
