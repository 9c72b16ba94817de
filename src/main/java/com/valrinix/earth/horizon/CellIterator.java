/*
 * Walks the node positions of a grid's extent and yields, for each node whose value passes
 * isValid, a CachedQuantityProperty pairing a surface location with that value. One valid cell is
 * kept prefetched in pending: hasNext() fills it, nextCell() hands it out and looks ahead again,
 * and findNextCell() skips points whose value is null, NaN or approximately the source's
 * toLocation() value.
 */
package com.valrinix.earth.horizon;

import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.ilcl.LocationPoint;
import com.valrinix.earth.location.ilcl.SurfaceCoordSystem;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.jscience.physics.quantities.Quantity;

/**
 * Iterates over the grid points of a {@code GriddedData} that carry a valid value.
 */
public class CellIterator implements Iterator {
    private final GriddedData source;
    private final Iterator cells;
    private final GridExtent grid;
    /**
     * The look-ahead cell; null means none is prefetched, either because no search has run yet or
     * because no valid cell was found.
     */
    CachedQuantityProperty pending;
    private static String label = xorDecode(xorChars(""));

    public CellIterator(final GriddedData location) {
        this.source = location;
        grid = source.getUtmY();
        cells = grid.getPoints().iterator();
    }

    @Override
    public boolean hasNext() {
        // The result can be true while pending is null if points remain; nextCell then returns
        // null when none of those points is valid.
        if (pending == null && cells.hasNext()) {
            pending = findNextCell();
        }
        return cells.hasNext() || pending != null;
    }

    public CachedQuantityProperty nextCell() {

        // Without a prior hasNext() the first call returns the still-null pending value and only
        // then searches.
        if (pending == null && !cells.hasNext()) {
            throw new NoSuchElementException();
        }
        final CachedQuantityProperty result = pending;
        pending = findNextCell();
        //might be null (that's okay)
        return result;
    }

    private CachedQuantityProperty findNextCell() {
        int flag = GridExtent.debugFlag;
        Coordinate coord = null;
        Quantity tvalue = null;

        //find a valid point
        while (cells.hasNext()) {
            // After the loop, coord and tvalue hold the last point examined, which is invalid if
            // the points ran out.
            coord = (Coordinate) cells.next();
            tvalue = source.add(coord);
            if (isValid(tvalue)) {
                break;
            }

        }

        final SurfaceCoordSystem surface = (SurfaceCoordSystem) source.getFrame();

        CachedQuantityProperty result;

        if (tvalue != null && isValid(tvalue)) {
            // The surface turns the coordinate into x and y ordinates, which become axis indexes
            // and then grid element values for the default surface point.
            final int xi = grid.indexAt(surface.maxOf(coord));
            final int yi = grid.indexOfDepth(surface.minOf(coord));
            final int x = grid.xElementAt(xi);
            final int y = grid.yElementAt(yi);
            final LocationPoint position = (SurfaceCoordSystem
                    .getDefault()).pointAt(x, y);

            result = new CachedQuantityProperty(position, tvalue);
            // A nonzero GridExtent.debugFlag discards the found cell and returns null.
            if (flag == 0) {
                return result;
            }
        }

        result = null;
        return result;

    }

    private boolean isValid(Quantity tvalue) {
        return tvalue != null && !Double.isNaN(tvalue.getAmount()) && !tvalue.approxEquals(source.toLocation());
    }


    @Override
    public void remove() {
        // Removal is unsupported; the message comes from the decoded label.
        throw new UnsupportedOperationException(label);
    }

    @Override
    public Object next() {
        return nextCell();
    }

    // the message strings are stored XOR-encoded
    private static char[] xorChars(String original) {
        char[] chars = original.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x73;
        }
        return chars;
    }

    private static String xorDecode(char[] chars) {
        for (int i = 0, mx = chars.length; i < mx; i++) {
            chars[i] ^= getKey(i);
        }
        return new String(chars).intern();
    }

    private static char getKey(int index) {
        switch (index % 5) {
            case 0:
                return 86;
            case 1:
                return 67;
            case 2:
                return 23;
            case 3:
                return 114;
        }
        return 115;
    }
}
