/*
 * Trilinear interpolation over a SampledVolume, offered as a TransformFactory singleton. The
 * interpolate methods take coordinates in index units and bracket each one between a floor and a
 * ceiling sample index. They then blend the eight corner samples, first along z, then y, then x.
 * create wraps a volume in a TernaryCombinatorFunction.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.util.math.MathUtil;

public class TrilinearInterpolator implements TransformFactory {
    private static String label;
    public static TrilinearInterpolator INSTANCE;
    /**
     * interpolate passes the same 0.001 to MathUtil as a literal rather than through this
     * constant.
     */
    public static final double GRID_STEP = 0.001d;

    /**
     * Weight d moves the result from d2 (at 0) to d3 (at 1). For example, d = 0.25 between 2 and 6
     * gives 1.5 + 1.5 = 3.
     */
    private static double lerp(double d, double d2, double d3) {
        return (d2 * (1.0d - d)) + (d3 * d);
    }

    private static float lerp(float f, float f2, float f3) {
        return (f2 * (1.0f - f)) + (f3 * f);
    }

    /**
     * The constructor is private, so INSTANCE, set in the static block, is the only instance.
     */
    private TrilinearInterpolator() {
    }

    @Override
    public String toString() {
        return label;
    }

    @Override
    public Volume2 create(SampledVolume sampledVolume) {
        return new TernaryCombinatorFunction(sampledVolume.getDomain(), sampledVolume.getCodomain(), sampledVolume.getRange(), sampledVolume.getDomain2(), sampledVolume);
    }

    static float interpolate(SampledVolume sampledVolume, float f, float f2, float f3) {
        int floorIndex = MathUtil.floorIndex(f, 0.001d);
        int floorIndex2 = MathUtil.floorIndex(f2, 0.001d);
        int floorIndex3 = MathUtil.floorIndex(f3, 0.001d);
        int ceilIndex = MathUtil.ceilIndex(f, 0.001d);
        int ceilIndex2 = MathUtil.ceilIndex(f2, 0.001d);
        int ceilIndex3 = MathUtil.ceilIndex(f3, 0.001d);
        // The fractions are offsets from the floor indices. For f = 1.5 with floor index 1, the x
        // weight is 0.5, so both x faces count equally. On an exact grid point the fraction is 0
        // and only the floor face counts.
        float f4 = f - floorIndex;
        float f5 = f2 - floorIndex2;
        float f6 = f3 - floorIndex3;
        // Any corner outside the volume, including negative coordinates, yields NaN instead of an
        // extrapolated value.
        if (floorIndex >= 0 && floorIndex2 >= 0 && floorIndex3 >= 0 && ceilIndex <= sampledVolume.xAxis().size() - 1 && ceilIndex2 <= sampledVolume.yAxis().size() - 1 && ceilIndex3 <= sampledVolume.zAxis().size() - 1) {
            return ((lerp(f6, sampledVolume.floatValueAt(floorIndex, floorIndex2, floorIndex3), sampledVolume.floatValueAt(floorIndex, floorIndex2, ceilIndex3)) * (1.0f - f5)) + (lerp(f6, sampledVolume.floatValueAt(floorIndex, ceilIndex2, floorIndex3), sampledVolume.floatValueAt(floorIndex, ceilIndex2, ceilIndex3)) * f5)) * (1.0f - f4) + ((lerp(f6, sampledVolume.floatValueAt(ceilIndex, floorIndex2, floorIndex3), sampledVolume.floatValueAt(ceilIndex, floorIndex2, ceilIndex3)) * (1.0f - f5)) + (lerp(f6, sampledVolume.floatValueAt(ceilIndex, ceilIndex2, floorIndex3), sampledVolume.floatValueAt(ceilIndex, ceilIndex2, ceilIndex3)) * f5)) * f4;
        }
        return Float.NaN;
    }

    static double interpolate(SampledVolume sampledVolume, double d, double d2, double d3) {
        int floorIndex = MathUtil.floorIndex(d, 0.001d);
        int floorIndex2 = MathUtil.floorIndex(d2, 0.001d);
        int floorIndex3 = MathUtil.floorIndex(d3, 0.001d);
        int ceilIndex = MathUtil.ceilIndex(d, 0.001d);
        int ceilIndex2 = MathUtil.ceilIndex(d2, 0.001d);
        int ceilIndex3 = MathUtil.ceilIndex(d3, 0.001d);
        double d4 = d - floorIndex;
        double d5 = d2 - floorIndex2;
        double d6 = d3 - floorIndex3;
        if (floorIndex < 0 || floorIndex2 < 0 || floorIndex3 < 0 || ceilIndex > sampledVolume.xAxis().size() - 1 || ceilIndex2 > sampledVolume.yAxis().size() - 1 || ceilIndex3 > sampledVolume.zAxis().size() - 1) {
            return Double.NaN;
        }
        // Unlike the float version, each z-blend is checked for NaN (x != x holds only for NaN).
        // The method returns at the first NaN without reading the remaining corners.
        double lerp = lerp(d6, sampledVolume.doubleValueAt(floorIndex, floorIndex2, floorIndex3), sampledVolume.doubleValueAt(floorIndex, floorIndex2, ceilIndex3));
        if (lerp != lerp) {
            return Double.NaN;
        }
        double lerp2 = lerp(d6, sampledVolume.doubleValueAt(floorIndex, ceilIndex2, floorIndex3), sampledVolume.doubleValueAt(floorIndex, ceilIndex2, ceilIndex3));
        if (lerp2 != lerp2) {
            return Double.NaN;
        }
        double lerp3 = lerp(d6, sampledVolume.doubleValueAt(ceilIndex, floorIndex2, floorIndex3), sampledVolume.doubleValueAt(ceilIndex, floorIndex2, ceilIndex3));
        if (lerp3 != lerp3) {
            return Double.NaN;
        }
        double lerp4 = lerp(d6, sampledVolume.doubleValueAt(ceilIndex, ceilIndex2, floorIndex3), sampledVolume.doubleValueAt(ceilIndex, ceilIndex2, ceilIndex3));
        if (lerp4 != lerp4) {
            return Double.NaN;
        }
        // Within each x face, the z-blends combine by the y weight d5; the two faces then combine
        // by the x weight d4.
        return ((lerp * (1.0d - d5)) + (lerp2 * d5)) * (1.0d - d4) + ((lerp3 * (1.0d - d5)) + (lerp4 * d5)) * d4;
    }

    /**
     * A one-char input is XORed with 'P' and other lengths pass through unchanged. decodeString
     * then XORs each char in place with a key repeating every five positions and interns the
     * result.
     */
    private static char[] decodeChars(String str) {
        char[] charArray = str.toCharArray();
        if (charArray.length ==  1) {
            charArray[0] = (char) (charArray[0] ^ 'P');
        }
        return charArray;
    }

    private static String decodeString(char[] cArr) {
        char c;
        for (int i = 0; i < cArr.length; i++) {
            char c2 = cArr[i];
            switch (i % 5) {
                case 0:
                    c = 'A';
                    break;
                case 1:
                    c = '/';
                    break;
                case 2:
                    c = '9';
                    break;
                case 3:
                    c = 'b';
                    break;
                default:
                    c = 'P';
                    break;
            }
            cArr[i] = (char) (c2 ^ c);
        }
        return new String(cArr).intern();
    }

    static {
        label = decodeString(decodeChars(""));
        INSTANCE = new TrilinearInterpolator();
    }
}
