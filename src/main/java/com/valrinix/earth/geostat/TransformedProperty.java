/*
 * Evaluates a base property at converted positions. Each local (x, y) is resolved through the
 * centre of this property's extents and converted to UTM x and y, while z passes through
 * unchanged. Single points go through getValue. Runs along DIMENSION3 are fetched from the base in
 * one call, and runs along other dimensions fall back to the base class.
 */
package com.valrinix.earth.geostat;

import com.valrinix.earth.properties.PropertyDimension;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.Position;
import com.valrinix.earth.location.core.UTMXYSurfaceCS;
import com.valrinix.earth.properties.AbstractProperty2;
import com.valrinix.earth.properties.FixedDimensionResult;

/**
 * Property that converts positions to {@link UTMXYSurfaceCS} coordinates before looking up the values of the base
 * property.
 * */
public class TransformedProperty extends AbstractProperty2 {
    private FixedDimensionResult baseProperty;

    private static String strings = toXorString(toChars(""));

    public TransformedProperty(final Extent2 extent2, final FixedDimensionResult baseProperty) {
        super(extent2);
        // The null check comes after the assignment, but a null base still aborts construction
        // with IllegalArgumentException.
        this.baseProperty = baseProperty;
        if (baseProperty == null) {
            throw new IllegalArgumentException(strings);
        }
    }

    @Override
    public double getValue(final double x, final double y, final double z) {
        // The extents' centre turns the local triple into a Coordinate before the UTM conversion.
        Coordinate coord = getExtents().getCentre().toPoint(new double[]{x, y, z});
        Coordinate result = UTMXYSurfaceCS.getInstance().toPosition(coord);
        final double px = result.getUtmX();
        final double py = result.getUtmY();
        // Only x and y are converted; z is passed to the base unchanged.
        return baseProperty.getValue(px, py, z);
    }

    @Override
    protected double[] getRawValuesAlong(PropertyDimension dimension, double x, double y) throws UnsupportedOperationException {
        // Only vertical runs are converted here. Runs along other dimensions go to the base class,
        // which does not apply the UTM step.
        if (!dimension.equals(PropertyDimension.DIMENSION3)) {
            return super.getRawValuesAlong(dimension, x, y);
        }
        // Only x and y form the Position, because the run varies along the third axis.
        Position position = getExtents().getCentre().getConfig().createPosition(x, y);
        Coordinate result = UTMXYSurfaceCS.getInstance().toPosition(position);
        final double px = result.getUtmX();
        final double py = result.getUtmY();
        // The base returns the whole run along DIMENSION3 at the converted point in one call.
        return baseProperty.getValuesAt(dimension, px, py);
    }

    // decoding of the obfuscated string constants
    private static char[] toChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length == 1) {
            // Only a one-character literal gets an extra XOR; longer ones pass through unchanged.
            cs[0] ^= 0x7f;
        }
        return cs;
    }

    /**
     * XORs each character in place with a key chosen by index modulo 5, then interns the result.
     */
    private static String toXorString(char[] cs) {
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 127;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }
}
