/*
 * Builds AxisSpec affine transforms. createPixelTransform maps pixel indices to pixel centres in
 * the unit square; the volume and series overloads take the two sizes from the series.
 * createSampleTransform composes TransformFactory2's transform for the same series with that pixel
 * transform. The general createTransform maps the rectangle (x0,y0)-(x1,y1) onto (x2,y2)-(x3,y3),
 * and by default onto the unit square.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.ConvertedPair;
import com.valrinix.experimental.interpolation.RangeProvider;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Series;

import java.awt.geom.AffineTransform;

public abstract class TransformFactory {
    public static AxisSpec createTransform(DataVolume volume) {
        return createTransform(volume.getFirstSeries(), volume.getSecondSeries());
    }

    public static AxisSpec createTransform(Series series, Series series1) {
        return createPixelTransform(series.size(), series1.size());
    }

    public static AxisSpec createPixelTransform(int x, int y) {
        AffineTransform tf = new AffineTransform();
        // AffineTransform applies the later translate first, so x' = (x + 0.5) / x; with 10
        // columns, pixel 0 maps to 0.05 and pixel 9 to 0.95.
        tf.scale(1.0D / x, 1.0D / y);
        tf.translate(0.5D, 0.5D);
        return new AxisSpec(TransformFactory2.defaultSpace, identityMapping, tf);
    }

    public static AxisSpec createSampleTransform(DataVolume volume) {
        return createSampleTransform(volume.getFirstSeries(), volume.getSecondSeries());
    }

    public static AxisSpec createSampleTransform(Series series, Series series1) {
        return TransformFactory2.createTransform(series, series1)
                .compose(createTransform(series, series1));
    }

    public static AxisSpec createTransform(RangeProvider range, double x0, double y0, double x1,
            double y1) {
        return createTransform(range, x0, y0, x1, y1, 0.0D, 0.0D, 1.0D, 1.0D);
    }

    public static AxisSpec createTransform(RangeProvider range, double x0, double y0, double x1,
            double y1, double x2, double y2, double x3, double y3) {
        // These asserts run only with assertions enabled; they keep the scale below from dividing
        // by zero.
        assert x0 != x1 : strings[1];
        assert y0 != y1 : strings[0];
        AffineTransform tf = new AffineTransform();
        // Composed as x' = x2 + (x - x0) * (x3 - x2) / (x1 - x0); mapping 10..20 onto 0..1 sends
        // 15 to 0.5.
        tf.translate(x2, y2);
        tf.scale((x3 - x2) / (x1 - x0), (y3 - y2) / (y1 - y0));
        tf.translate(-x0, -y0);
        return new AxisSpec(range, identityMapping, tf);
    }

    public static final EmptyLabel xDomain = new EmptyLabel();
    public static final BlankLabel yDomain = new BlankLabel();
    public static final EmptyDescriptor zDomain = new EmptyDescriptor();
    /**
     * Pairs xDomain with yDomain; used as the second range of every AxisSpec built here.
     */
    public static final RangeProvider identityMapping = new ConvertedPair(xDomain, yDomain);

    private static String strings[] = new String[] { decodeString(decodeChars("")),
            decodeString(decodeChars("")) };

    private static char[] decodeChars(String src) {
        char arr[] = src.toCharArray();
        if(arr.length == 1)
            arr[0] ^= 30;
        return arr;
    }

    /**
     * XORs each character in place with a mask that cycles through five values by position, then
     * interns the result.
     */
    private static String decodeString(char arr[]) {
        for(int i = 0; i < arr.length; i++) {
            char mask;
            switch(i % 5) {
            case 0:
                mask = 'b';
                break;

            case 1:
                mask = 'A';
                break;

            case 2:
                mask = 'j';
                break;

            case 3:
                mask = '\f';
                break;

            default:
                mask = '\036';
                break;
            }
            arr[i] ^= mask;
        }

        return (new String(arr)).intern();
    }

}
