package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.nd.discrete.FloatObjectConsumer2d;
import com.valrinix.experimental.nd.discrete.ObjectConsumer2d;
import com.valrinix.experimental.seismic.VolumeGrid;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * A grid of objects over two axes (rows i, columns j) whose cells can be set. The cells are kept in
 * tiles laid out by a {@link VolumeGrid}; a tile is made when a value is first set in it.
 */
public class UpdatableGenericSample2D {

    protected final Series rowAxis;
    protected final Series columnAxis;
    private final VolumeGrid tiling;
    private final Map tiles = new HashMap();

    public UpdatableGenericSample2D(Series rowAxis, Series columnAxis) {
        // Tiles of 64 x 64 cells over the full size of the axes.
        this(rowAxis, columnAxis, VolumeGrid.create(64, 64, rowAxis.size(), columnAxis.size()));
    }

    public UpdatableGenericSample2D(Series rowAxis, Series columnAxis, VolumeGrid tiling) {
        this.rowAxis = rowAxis;
        this.columnAxis = columnAxis;
        this.tiling = tiling;
    }

    private void check(int i, int j) {
        // Catches bad indices before they can reach the tiling and pick a wrong tile.
        if (i < 0 || i >= rowAxis.size() || j < 0 || j >= columnAxis.size()) {
            throw new IndexOutOfBoundsException("(" + i + ", " + j + ") outside " + rowAxis.size() + " x " + columnAxis.size());
        }
    }

    /** The value of cell (i, j); null where none was set. */
    public synchronized Object valueAt(int i, int j) {
        check(i, j);
        // A tile that was never made reads as null in all its cells.
        Object[] tile = (Object[]) tiles.get(tiling.blockId(i, j));
        return tile == null ? null : tile[tiling.cellIndex(i, j)];
    }

    /** Sets cell (i, j) and gives its former value. */
    public synchronized Object setValue(int i, int j, Object value) {
        check(i, j);
        // The tile is keyed by its block; cellIndex places the cell within the tile.
        Integer key = tiling.blockId(i, j);
        Object[] tile = (Object[]) tiles.get(key);
        if (tile == null) {
            // Setting null where no tile exists makes no tile; the former value was null too.
            if (value == null) {
                return null;
            }
            // A new tile holds one slot per cell of a block, all null.
            tile = new Object[tiling.size()];
            tiles.put(key, tile);
        }
        int k = tiling.cellIndex(i, j);
        Object old = tile[k];
        // Setting null in an existing tile leaves the tile in place.
        tile[k] = value;
        return old;
    }

    public Object valueAt(int i, int j, Object value) {
        // With a value given, this sets the cell rather than reading it.
        return setValue(i, j, value);
    }

    public CurveProvider getDomain() {
        return rowAxis.getDomain();
    }

    /** The domain of the rows (getDomain): for picks along a 2-D line, the line's CDP node, as the map collectors read it. */
    public Object getSource() {
        return getDomain();
    }

    /** The grid's own description (itself), whose offset is its first column value. */
    public UpdatableGenericSample2D getHeader() {
        return this;
    }

    public double getOffset() {
        // The header's offset is the first column axis value.
        return columnAxis.getFirst();
    }

    /** forEachObject2d, as the map painters visit the picked cells. */
    public void accept(ObjectConsumer2d visitor) {
        forEachObject2d(visitor);
    }

    public Series getRowAxis() {
        return rowAxis;
    }

    public Series getColumnAxis() {
        return columnAxis;
    }

    public Series getFirstAxis() {
        return rowAxis;
    }

    public Series getSecondAxis() {
        return columnAxis;
    }

    public Series getXAxis() {
        return rowAxis;
    }

    public Series getYAxis() {
        return columnAxis;
    }

    public Series getPrimarySamples() {
        return rowAxis;
    }

    public Series getSecondarySamples() {
        return columnAxis;
    }

    public int getRowCount() {
        return rowAxis.size();
    }

    public int getColumnCount() {
        return columnAxis.size();
    }

    /** Cell k of a tile held as an array (ObjectGridWriter reads the tiles so). */
    static Object readElement(UpdatableGenericSample2D sample, AtomicReferenceArray tile, int k) {
        return tile.get(k);
    }

    /** Gives each cell that holds a value, at its row and column axis values. */
    public void forEachObject2d(ObjectConsumer2d consumer) {
        for (int i = 0; i < rowAxis.size(); i++)
            for (int j = 0; j < columnAxis.size(); j++) {
                // Each valueAt takes the lock on its own, so sets made during the visit may be
                // seen partly.
                Object value = valueAt(i, j);
                // Empty cells are skipped; the consumer gets axis values, not indices.
                if (value != null)
                    consumer.accept(rowAxis.valueAt(i), columnAxis.valueAt(j), value);
            }
    }

    /** forEachObject2d with the axis values as floats. */
    public void forEachCell(FloatObjectConsumer2d consumer) {
        // The axis values are narrowed to float.
        forEachObject2d((x, y, value) -> consumer.accept((float) x, (float) y, value));
    }
}
