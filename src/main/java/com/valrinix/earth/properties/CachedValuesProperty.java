/*
 * Keeps a float grid computed by the subclass in one static cache keyed by the property instance.
 * getValues computes the grid on first use, and reset and setExtent drop it so the next read
 * recomputes it. Every read goes through getValues: a row lookup in getRawValuesAlong, a direct
 * index in valueAt, and a ResampledGrid over the whole grid that findReader places with the
 * Simplex from createLocator.
 */
package com.valrinix.earth.properties;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.project.Survey2DLine;
import com.valrinix.earth.properties.source.reader.ResampledGrid;
import com.valrinix.earth.properties.source.reader.Simplex;
import com.valrinix.util.CacheRegistry;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.NumArrays;

import java.util.Map;

public abstract class CachedValuesProperty extends ProjectProperty {

    /**
     * One map shared by the instances of every subclass; each entry's key is the property object
     * itself and its value is the float[][] returned by computeValues.
     */
    protected final static Map cache = CacheRegistry.createMemoryScaledMap(unscrambleString(scrambleChars("")), 3);

    /** The directory the volume's files live in. */
    private String directory;

    public CachedValuesProperty(Survey2DLine project) {
        super(project);
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    /**
     * Synchronized on this, the same lock getValues holds while it computes, so the removal cannot
     * fall between that method's second check and its put. The entry is removed before the
     * superclass reset runs.
     */
    @Override
    public synchronized void reset() {
        cache.remove(this);
        super.reset();
    }

    /**
     * Provide the values that can be used for each row
     */
    protected abstract float[][] computeValues();

    @Override
    protected double[] getRawValuesAlong(PropertyDimension along, double x, double y) throws UnsupportedOperationException {
        // Fast path only for axis ordinal 2 with y exactly 0: x is looked up as a value in the
        // first extent's sequence and that row of the grid is returned widened to doubles. With
        // sequence values 10, 20, 30 and x = 20 the index is 1, so row 1 comes back. A negative
        // index, another axis or a nonzero y falls through to the superclass.
        if (along.ordinal() == 2 && y == 0) {
            int col = ((Extent) getExtent().get(0)).getSequence().indexOfValue(x);
            if (col >= 0) {
                return NumArrays.widenFloats(getValues()[col]);
            }
        }
        return super.getRawValuesAlong(along, x, y);
    }

    @Override
    protected ResampledGrid findReader(Simplex simplex) {
        // The simplex argument is ignored; the reader always covers the whole cached grid.
        return new ResampledGrid(createLocator(), getValues());
    }

    public Simplex createLocator() {
        Coordinate origin = getExtent().getMax();
        Coordinate i = getExtent().getMaxCorner();
        // Cloned so that changing ordinate 2 below leaves the extent's own corner i untouched; j
        // ends up as the corner with the origin's ordinate 2.
        Coordinate j = (Coordinate) i.clone();
        double timestamp = origin.getOrdinate(2);
        j.setOrdinate(2, timestamp);
        return new Simplex(this, origin, j, i);
    }

    @Override
    public double valueAt(int cdp, int x, int y) {
        // x is only checked with isValidIndex and is never used as an index; cdp picks the row and
        // y the column, and either out of range throws ArrayIndexOutOfBoundsException.
        if (!MathUtil.isValidIndex(x)) {
            return Double.NaN;
        } else {
            return getValues()[cdp][y];
        }
    }

    @Override
    public void setExtent(Extent2 extents) {
        cache.remove(this); //to be regenerated later from the new extent
        super.setExtent(extents);
    }

    /**
     * The cached grid of values.
     */
    protected float[][] getValues() {
        // The first read takes no lock, so a grid already in the cache comes back without
        // synchronizing.
        float[][] temp = (float[][]) cache.get(this);
        // Double-checked so that the values are computed only once per instance.
        if (temp == null) {
            //check again
            synchronized (this) {
                // Another thread may have stored the grid between the first read and taking the
                // lock.
                temp = (float[][]) cache.get(this);
                if (temp == null) {
                    temp = computeValues();
                    cache.put(this, temp);
                }
            }
        }
        return temp;
    }

    /**
     * Converts the string to characters; a single character is flipped with a fixed key.
     */
    private static char[] scrambleChars(String original) {
        char[] chars = original.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x58;
        }
        return chars;
    }

    /**
     * XORs each character with a key that repeats every five positions.
     */
    private static String unscrambleString(char[] chars) {
        // The key is chosen by i % 5, so position 7 uses the same key, 40, as position 2. The
        // caller's array is overwritten in place.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 88;
                    break;
            }
            chars[i] ^= key;
        }
        return new String(chars).intern();
    }
}
