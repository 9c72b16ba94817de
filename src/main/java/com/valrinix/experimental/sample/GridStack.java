/*
 * Holds an ordered list of grids that must share one base, and hands out cumulative slices:
 * sliceAt(i) returns a series whose values are the sums over slices 0 through i. The constructor
 * takes the first non-null grid as the reference for both validation and the geometry of every
 * slice it returns. Null entries are allowed and keep their positions. slicesOf gives SummedSeries
 * direct access to the backing array.
 */
package com.valrinix.experimental.sample;

import com.valrinix.util.collections.CollectionUtils2;

import java.util.List;

public class GridStack {
    private final Grid2D[] slices;
    private final Grid2D first;
    /**
     * Message fragments built once at class load: index 0 is used for a bad slice index, and
     * indices 1 and 2 surround the two base descriptions in the mismatch error.
     */
    private static String[] signals = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };

    public GridStack(List grids) {
        int breakFlag = AbstractGrid.breakFlag;
        this.first = (Grid2D) CollectionUtils2.firstNonNull(grids);
        for (Grid2D grid : (List<Grid2D>) grids) {
            // Null entries are skipped; any non-null grid whose base differs from the reference
            // grid's base aborts construction.
            if (!(grid == null || grid.getBase().equals(this.first.getBase()))) {
                throw new IllegalArgumentException(signals[1] + grid.getBase() + signals[2] + this.first.getBase());
            } else if (breakFlag != 0) {
                break;
            }
        }
        // The array keeps the list's order and its nulls, so slice positions match list positions.
        this.slices = (Grid2D[]) grids.toArray(new Grid2D[0]);
    }

    public Grid2D sliceAt(int i) {
        // Valid indices are 0 to size() - 1; for example, with three grids, sliceAt(3) throws.
        if (!(i >= 0 && i < this.slices.length)) {
            throw new IllegalArgumentException(signals[0]);
        }
        // The result is lazy: it reads the slices each time a value is requested and uses the
        // reference grid for its geometry.
        return new SummedSeries(this, this.first, i);
    }

    public int size() {
        return this.slices.length;
    }

    static Grid2D[] slicesOf(GridStack gridStack) {
        return gridStack.slices;
    }

    // Reverses the XOR encoding applied to the message strings.
    private static char[] decodeChars(String str) {
        // Only single-character input gets this extra step; longer arrays pass through unchanged.
        char[] charArray = str.toCharArray();
        if (charArray.length != 1) {
            return charArray;
        }
        char[] cArr = charArray;
        cArr[0] = (char) (cArr[0] ^ 0x15);
        return charArray;
    }

    private static String decodeString(char[] cArr) {
        char[] cArr2 = cArr;
        for (int i = 0; cArr2.length > i; i++) {
            int i2 = i % 5;
            char[] cArr3 = cArr2;
            int i3 = i;
            cArr3[i3] = (char) (cArr3[i3] ^ (i2 != 0 ? i2 != 1 ? i2 != 2 ? i2 != 3 ? 21 : 'O' : 'o' : 'V' : '['));
        }
        // Interning makes equal messages share one instance.
        return new String(cArr2).intern();
    }
}
