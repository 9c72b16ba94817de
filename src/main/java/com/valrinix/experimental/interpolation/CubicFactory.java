/*
 * Cubic interpolation provider used through the single INSTANCE: toFunction turns a Series-based
 * grid into a CubicInterpolator, create wraps a data volume in a ScaledSurface, and both bicubic
 * overloads sample a volume at fractional grid coordinates with Catmull-Rom curves, first along y
 * in four columns, then along x across those four results. toFunctionWith is not supported and
 * throws.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.Series;

public class CubicFactory implements FunctionFactories, FunctionKind {
    /**
     * Filled once in the static block: index 0 is the toString name, 1 and 2 the texts of the
     * exceptions thrown by toFunction and toFunctionWith.
     */
    private static String[] messages;
    public static CubicFactory INSTANCE;

    private CubicFactory() {
    }

    @Override
    public String toString() {
        return messages[0];
    }

    @Override
    public Evaluable toFunction(Grid2D grid2D) {
        // A null grid gives null rather than an exception, and an empty grid gives a NaNFunction
        // over the grid's own domain and range.
        if (grid2D == null) {
            return null;
        }
        if (grid2D.size() == 0) {
            return new NaNFunction(grid2D.getDomain(), grid2D.getRange());
        }
        // Only grids whose base is a Series get a cubic interpolator; any other base is rejected
        // with IllegalArgumentException.
        if (grid2D.getBase() instanceof Series) {
            return new CubicInterpolator(this, grid2D.getDomain(), grid2D.getRange(), grid2D);
        }
        throw new IllegalArgumentException(messages[1]);
    }

    @Override
    public FunctionKind2 toFunctionWith(SampleView sampleView, ArraySampler arraySampler) {
        throw new UnsupportedOperationException(messages[2]);
    }

    @Override
    public Surface create(DataVolume dataVolume) {
        return new ScaledSurface(this, dataVolume);
    }

    public float bicubic(DataVolume dataVolume, float f, float f2) {
        int size = dataVolume.xAxis().size() - 1;
        int size2 = dataVolume.yAxis().size() - 1;
        // size and size2 are each axis length minus one; with 10 points per axis both are 9, so x
        // is accepted in [1, 7] and y in [1, 7), keeping the neighbour columns i2 - 1 to i2 + 2 in
        // reach.
        if (f < 1.0f || f2 < 1.0f || f > size - 2 || f2 >= size2 - 2) {
            return Float.NaN;
        }
        int i2 = (int) f;
        // Example: x = 3.25 gives i2 = 3 and fraction 0.25; y is interpolated in columns 2, 3, 4
        // and 5 and the four results are blended along x at 0.25.
        return CatmullRom.catmullRom(f - i2, CatmullRom.interpolateAlongY(dataVolume, i2 - 1, f2), CatmullRom.interpolateAlongY(dataVolume, i2, f2), CatmullRom.interpolateAlongY(dataVolume, i2 + 1, f2), CatmullRom.interpolateAlongY(dataVolume, i2 + 2, f2));
    }

    public double bicubic(DataVolume dataVolume, double d, double d2) {
        int size = dataVolume.xAxis().size() - 1;
        int size2 = dataVolume.yAxis().size() - 1;
        if (d < 1.0d || d2 < 1.0d || d > size - 2 || d2 >= size2 - 2) {
            return Double.NaN;
        }
        int i2 = (int) d;
        return CatmullRom.catmullRom(d - i2, CatmullRom.interpolateAlongY(dataVolume, i2 - 1, d2), CatmullRom.interpolateAlongY(dataVolume, i2, d2), CatmullRom.interpolateAlongY(dataVolume, i2 + 1, d2), CatmullRom.interpolateAlongY(dataVolume, i2 + 2, d2));
    }

    private static char[] decodeChars(String str) {
        char[] charArray = str.toCharArray();
        if (charArray.length ==  1) {
            charArray[0] = (char) (charArray[0] ^ 'u');
        }
        return charArray;
    }

    private static String decodeString(char[] cArr) {
        char c;
        for (int i = 0; i < cArr.length; i++) {
            char c2 = cArr[i];
            switch (i % 5) {
                case 0:
                    c = ';';
                    break;
                case 1:
                    c = 'm';
                    break;
                case 2:
                    c = 'J';
                    break;
                case 3:
                    c = '0';
                    break;
                default:
                    c = 'u';
                    break;
            }
            cArr[i] = (char) (c2 ^ c);
        }
        return new String(cArr).intern();
    }

    static {
        String[] strArr = new String[3];
        strArr[0] = decodeString(decodeChars(""));
        strArr[1] = decodeString(decodeChars(""));
        strArr[2] = decodeString(decodeChars(""));
        // messages is assigned before INSTANCE is created, so toString on INSTANCE can read it
        // from the start.
        messages = strArr;
        INSTANCE = new CubicFactory();
    }
}
