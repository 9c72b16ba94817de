/*
 * A property map backed by a regular grid of values built from a PropertyGrid. Coordinates are
 * turned into grid indices by the x and y axes, then read from or written to the value array;
 * out-of-range writes are logged and dropped. It can convert every stored value to another unit,
 * export defined cells as sample points, and copy a strided block into a caller's array when
 * filling a region. Serialisation through getMemento_2 throws instead of producing a memento.
 */
package com.valrinix.earth.propertymap;

import cern.colt.list.DoubleArrayList;

import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.CoordinateFactory;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.lib.math.ArrayAccessor;
import com.valrinix.lib.math.kriging.SamplePoints;
import com.valrinix.util.IteratorIterable;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.Iterator;
import java.util.logging.Logger;

import org.apache.commons.lang.NotImplementedException;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

public class GridPropertyMap2 extends AbstractPropertyMap2 {

    private static final Logger logger3 = Logger.getLogger(GridPropertyMap2.class.getName());

    /**
     * Holds the live values; setRaw and setUnit change it in place, and getMatrix hands the same
     * object to package code.
     */
    private final ArrayAccessor values;
    /**
     * Kept so getX can walk the source grid's index iterator.
     */
    private final PropertyGrid sourceData;

    public GridPropertyMap2(final CoordinateSystem frame, final PropertyGrid grid) {
        super( grid.toExtent(frame));
        sourceData = grid;
        values = grid.buildGrid();
    }

    @Override
    public float[][] toArray() {
        return values.getFloatValues();
    }

    @Override
    public double[][] getAxes() {
        return values.getValues();
    }

    @Override
    protected double interpolate(double x, double y) {
        // Nearest-node lookup: both coordinates become integer indices through locateValue, so no
        // blending between nodes happens.
        int[] indexReal = toGridIndex(x, y);
        return values.valueAt(indexReal[0], indexReal[1]);
    }

    @Override
    public void setRaw(double x, double y, double newValue) {
        int[] indexReal = toGridIndex(x, y);
        int ix = indexReal[0];
        int iy = indexReal[1];

        // Either index outside [0, size) makes the write a no-op apart from a fine-level log
        // message.
        if (isOutOfBounds(ix, iy)) {
            logger3.fine(strings[1] + x + "" + y + strings[0]);
            return;
        }

        values.setValue( ix, iy, newValue);
    }

    boolean isOutOfBounds(int ix, int iy) {
        return ix < 0 || ix >= values.getSize(0) || iy < 0 || iy >= values.getSize(1);
    }

    @Override
    public void setUnit(Unit newUnit) {
        // Identity comparison: an equal but distinct Unit instance still triggers a full
        // conversion pass.
        if (getUnit() == newUnit) {
            return;
        }
        Unit previousUnit = getUnit();
        // Every cell is converted through a Quantity from the old to the new unit, and only after
        // the loop is the unit field switched, so the numbers and the declared unit end up
        // consistent.
        for (int i = 0; i < values.getSize(0); i++) {
            for (int j = 0; j < values.getSize(1); j++) {
                final double valueAt = values.valueAt(i, j);
                double newValue = Quantity.valueOf(valueAt,
                                                   previousUnit).to(newUnit).getAmount();
                values.setValue(i, j, newValue);
            }
        }
        unit = newUnit;
    }

    @Override
    public SamplePoints getX() {
        DoubleArrayList xList = new DoubleArrayList();
        DoubleArrayList yList = new DoubleArrayList();
        DoubleArrayList zList = new DoubleArrayList();
        // NaN cells are skipped, so the three lists stay aligned and hold only defined samples.
        for (int[] index : new IteratorIterable<int[]>(sourceData.indexIterator())) {
            double amount = interpolate(index[0], index[1]);
            if (!Double.isNaN(amount)) {
                // the default projection takes the grid indices as they are
                if (projection == CoordinateFactory.defaultProjection()) {
                    xList.add(index[0]);
                    yList.add(index[1]);
                } else {
                    // For any other projection the index pair is turned into a position and its
                    // UTM easting and northing are stored as x and y.
                    Coordinate position = projection.createPosition((double) index[0], (double) index[1]);
                    xList.add(position.getUtmX());
                    yList.add(position.getUtmY());
                }
                zList.add(amount);
            }
        }
        return new SamplePoints(xList, yList, zList);
    }

    @Override
    protected double[][] fillRegion(DoubleRange iaxis, DoubleRange iaxis2, double[][] grid, int dim1, int dim2) {

        // Offsets come from lowerIndexOf of each range start; a stride is how many source steps
        // one requested step spans, e.g. a requested step of 50 over a grid step of 25 gives 2,
        // and the int cast truncates, so 60 over 25 also gives 2.
        int xOffset = xGrid.lowerIndexOf(iaxis.getStart());
        int xStride = (int) (iaxis.absStep() / xGrid.absStep());
        int iCount = iaxis.countIntervals();
        int yOffset = yGrid.lowerIndexOf(iaxis2.getStart());
        int yStride = (int) (iaxis2.absStep() / yGrid.absStep());
        int jCount = iaxis2.countIntervals();
        // With a y-stride of 1 consecutive y indices are read directly; the general loop below
        // yields the same values, multiplying per cell and hoisting the destination row.
        if (yStride == 1) {
            for (int i = 0; i < iCount; i++) {
                for (int j = 0; j < jCount; j++) {
                    // dim1 and dim2 place the block within the caller's array.
                    grid[i + dim1][j + dim2] = this.values.valueAt(i * xStride + xOffset, yOffset + j);
                }
            }
            return grid;
        }

        for (int i = 0; i < iCount; i++) {
            final double[] dst = grid[i + dim1];
            for (int j = 0; j < jCount; j++) {
                dst[j + dim2] = this.values.valueAt(i * xStride + xOffset, j * yStride + yOffset);
            }
        }
        return grid;
    }

    @Override
    public Iterator toSurface() {
        return new PropertyCellIterator(this);
    }

    @Override
    public synchronized PropertyMap2 getInline() {
        return this;
    }

    int[] toGridIndex(double x, double y) {
        int indexY;
        // Each axis is located independently; setRaw checks the resulting pair with isOutOfBounds
        // before writing.
        int indexX = xGrid.locateValue(x);

        indexY = yGrid.locateValue(y);
        return new int[] { indexX, indexY };
    }

    @Override
    public Memento getMemento_2() throws SerialisationException {
        throw new NotImplementedException(strings[2]);
    }

    /**
     * Package-level access to the live backing accessor, without copying.
     */
    static ArrayAccessor getMatrix(GridPropertyMap2 grid) {
        return grid.values;
    }


private static String[] strings = {decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars(""))};

    /**
     * Applies the extra XOR used for one-character strings.
     */
    private static char[] toXorChars(String str){
        // Works on the fresh array from toCharArray, so the input string is unchanged; the result
        // goes straight to decodeString.
        char[] strChars = str.toCharArray();
        char[] bStrChars = strChars;
        if (bStrChars.length == 1) {

            bStrChars[0] ^= '\f';
        }
        return bStrChars;
    }

    /**
     * Decodes the characters with a repeating five-value XOR key.
     */
    private static String decodeString(char[] strChars) {
        // The key index cycles with i % 5, so the sixth character (i = 5) uses the same key as the
        // first, and each character is flipped in place.
        int       i    = 0;
        int       len  = strChars.length;
        char[] result = strChars;
        while (len > i) {
            char[] chars1 = result;
            int    i1     = i;
            char   val    = chars1[i1];

            int krXor = 0;
            switch (i % 5){
                case 0: krXor = 41; break;
                case 1: krXor = 33; break;
                case 2: krXor = 55; break;
                case 3: krXor = 50; break;
                default: krXor = 12; break;
            }
            chars1[i1] = (char)(val ^ krXor);
            i++;
        }

        // Interning returns the pooled instance, so equal decoded strings share one object.
        return new String(result).intern();
    }


}
