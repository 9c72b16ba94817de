/*
 * Builds cubic-spline functions from sampled grids: toFunction gathers points as pairs of axis
 * value and sample value, gives the list to CubicSplineInterpolator, and wraps the spline in a
 * SequentialTask carrying the grid's domain and range. A null grid gives null and an empty grid a
 * NaNFunction; toFunctionWith is not supported and throws UnsupportedOperationException.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.util.math.CubicSplineInterpolator;

import java.util.ArrayList;

public class DataTableFactory implements FunctionFactories {
    /**
     * Set when the class loads; index 0 is the text of the toFunctionWith exception and index 1
     * the toString name.
     */
    private static String[] messages = {decodeString(decodeChars("")), decodeString(decodeChars(""))};

    @Override
    public Evaluable toFunction(Grid2D grid2D) {
        int debugFlag = WeightedMeans.debugFlag;
        if (grid2D == null) {
            return null;
        }
        if (grid2D.size() == 0) {
            return new NaNFunction(grid2D.getDomain(), grid2D.getRange());
        }
        // Presized to the grid's point count, since at most one pair per point is added.
        ArrayList arrayList = new ArrayList(grid2D.size());
        int i = 0;
        while (i < grid2D.size()) {
            // Each entry is a two-element array, the axis position of point i taken from the
            // grid's base and then its sample value, added in grid order.
            arrayList.add(new double[]{grid2D.getBase().getValue(i), grid2D.getDouble(i)});
            i++;
            if (debugFlag != 0) {
                break;
            }
        }
        return new SequentialTask(this, grid2D.getDomain(), grid2D.getRange(), new CubicSplineInterpolator(arrayList));
    }

    @Override
    public FunctionKind2 toFunctionWith(SampleView sampleView, ArraySampler arraySampler) {
        throw new UnsupportedOperationException(messages[0]);
    }

    @Override
    public String toString() {
        return messages[1];
    }

    private static char[] decodeChars(String str) {
        char[] charArray = str.toCharArray();
        if (charArray.length ==  1) {
            charArray[0] = (char) (charArray[0] ^ 'd');
        }
        return charArray;
    }

    private static String decodeString(char[] cArr) {
        char c;
        for (int i = 0; i < cArr.length; i++) {
            char c2 = cArr[i];
            switch (i % 5) {
                case 0:
                    c = 18;
                    break;
                case 1:
                    c = 5;
                    break;
                case 2:
                    c = 'X';
                    break;
                case 3:
                    c = 6;
                    break;
                default:
                    c = 'd';
                    break;
            }
            cArr[i] = (char) (c2 ^ c);
        }
        return new String(cArr).intern();
    }
}
