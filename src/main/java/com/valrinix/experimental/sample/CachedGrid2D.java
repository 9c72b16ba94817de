package com.valrinix.experimental.sample;

/** A grid whose values are read from another grid once, a row at a time when first asked for. */
public class CachedGrid2D extends AbstractGrid2 {

    private final DataVolume source;
    private final float[][] rows;

    public CachedGrid2D(DataVolume source) {
        super(source.getRowAxis(), source.getColumnAxis(), source.getRange());
        this.source = source;
        // Each row slot stays null until a cell of that row is first read.
        this.rows = new float[rowCount][];
    }

    @Override
    public double getDouble(int i, int j) {
        // The value is read through getFloat, so it has only the source's float precision.
        return getFloat(i, j);
    }

    @Override
    public float getFloat(int i, int j) {
        float[] row = rows[i];
        // The first read of any cell in row i reads the whole row, colCount values, from the
        // source.
        if (row == null) {
            row = new float[colCount];
            for (int k = 0; k < colCount; k++) {
                row[k] = source.getFloat(i, k);
            }
            rows[i] = row;
        }
        return row[j];
    }
}
