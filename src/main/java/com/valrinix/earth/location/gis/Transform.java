package com.valrinix.earth.location.gis;

import com.valrinix.earth.location.core.Coordinate;

import java.awt.geom.NoninvertibleTransformException;

/**
 * One-way or bi-directional transform of positions between spaces.
 * Similar to a {@link com.valrinix.earth.location.converter.Converter2} and,
 * like {@link java.awt.geom.AffineTransform}, works on ordinate arrays.
 */
public abstract class Transform { 
    public static int flag;
    private static String message =
            decode(toChars(""));

    /**
     * Return <code>true</code> if this transform is an identity transform.
     * @return <code>true</code> if this transform leaves coordinates unchanged.
     */
    public boolean isIdentity(){
        return false;
    }

    /**
     * Returns an inverse transform instance if one can be made.
     * @return inverse transform
     * @throws NoninvertibleTransformException if one could not be made
     */
    public Transform inverse() throws NoninvertibleTransformException{
        throw new NoninvertibleTransformException(message);
    }

    /**
     * Transforms the coordinate src and stores the result in targ.
     * @param src the coordinate that is transformed
     * @param targ the coordinate receiving the result
     */
    public void transform(final Coordinate src, final Coordinate targ) {
        int signature = flag;
        final double[] buffer = new double[targ.getDimension()];
        transformCoords(src.getCoordinates(), 0, buffer, 0);
        
        for (int i = 0; i < buffer.length; i++) {
            targ.setOrdinate(i, buffer[i]);
            if (signature != 0) break;
        }
        return;
    }

    /**
     * transform function dealing in the coordinate values of the space.
     * @param src - array of source values
     * @param srcOffset - offset in array of values to start transformation
     * @param targ - array of target values
     * @param targetOffset - offset in array of target values to start receiving
     */
    protected abstract void transformCoords(double[] src,
                                               int srcOffset,
                                               double[] targ,
                                               int targetOffset);
    
    private static char[] toChars(String dstr) {
        char[] dstrc = dstr.toCharArray();
        if(dstrc.length ==  1)
            dstrc[0] = (char) (dstrc[0] ^ 3);
        return dstrc;
    }

    private static String decode(char[] chars) {
        int len = chars.length;
        int idx = 0;
        char xors[] = { 'l', 'R', ':', 6, 3 };
        char dans[] = chars;
        while (idx < len) {
            dans[idx] = (char) (dans[idx] ^ xors[idx++ % xors.length]);
        }
        return new String(dans).intern();
    }
}
