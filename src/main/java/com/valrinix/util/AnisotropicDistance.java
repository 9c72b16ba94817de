/*
 * Measures the distance between two points of 2 or 3 coordinates, stretched by direction. The
 * Euclidean length of the offset is divided by an effective range that depends on how closely the
 * offset's unit direction lines up with a fixed direction (directionX, directionY). compute checks
 * both arrays against the configured dimension, builds the offset and its unit vector through
 * EmpiricalVariogram, and passes the unit vector to anisotropicScale. Every field is final, so the
 * settings cannot change after construction.
 */
package com.valrinix.util;

import com.valrinix.lib.math.kriging.variograms.EmpiricalVariogram;
import com.valrinix.util.serialisation.Memento;

public class AnisotropicDistance extends Comparator2 {

    private final int dimension;
    private final double directionX;
    private final double directionY;
    private final double majorRange;
    private final double minorRange;
    private static String[] $;
    
    public AnisotropicDistance(int dimension, double directionX, double directionY, double majorRange, double minorRange) {
        this.dimension = dimension;
        this.directionX = directionX;
        this.directionY = directionY;
        this.majorRange = majorRange;
        this.minorRange = minorRange;
    }

    @Override
    public double compute(double[] lhs, double[] rhs) {
        int flag = Comparator2.calls;
        // Both points must have exactly dimension coordinates; otherwise the exception message
        // joins the three lengths with entries from the string table.
        if (dimension != lhs.length || dimension != rhs.length) {
            throw new IllegalArgumentException($[2] + dimension + $[0] + lhs.length + $[1] + rhs.length);
        }
        switch (dimension) {
            case 2:
                double dx = lhs[0] - rhs[0];
                double dy = lhs[1] - rhs[1];
                double[] unit = EmpiricalVariogram.unitVector(dx, dy);
                double distanceXY = Math.sqrt(dx * dx + dy * dy);
                // Coincident points return 0 before anisotropicScale is called.
                if (distanceXY == 0) {
                    return 0;
                }
                return distanceXY / anisotropicScale(unit);
            case 3:
                double dx2 = lhs[0] - rhs[0];
                double dy2 = lhs[1] - rhs[1];
                double dz = lhs[2] - rhs[2];
                // Only the x and y components of this unit vector reach anisotropicScale, so a z
                // offset adds to the length but not to the direction weighting.
                double[] unit2 = EmpiricalVariogram.unitVector3D(dx2, dy2, dz);
                double distanceXYZ = Math.sqrt(dx2 * dx2 + dy2 * dy2 + dz * dz);
                if (distanceXYZ == 0) {
                    return 0;
                }
                double d = distanceXYZ / anisotropicScale(unit2);
                if (flag != 0) { Memento.counter++; }
                return d;
            default:
                // Any dimension other than 2 or 3 is rejected here, after the length check has
                // passed.
                throw new UnsupportedOperationException($[3]);
        }
    }

    /**
     * Returns the effective range r, where c = unit·(directionX, directionY) and 1/r² =
     * c²/majorRange² + (1 − c²)/minorRange². For example, with majorRange 10 and minorRange 5, c =
     * 1 gives r = 10 and c = 0 gives r = 5, so a 10-unit offset measures 1 along the direction and
     * 2 across it. c is a true cosine only when (directionX, directionY) has unit length.
     */
    private double anisotropicScale(double[] unit) {
        double direction = unit[0] * directionX + unit[1] * directionY;
        double factor = (direction * direction) / majorRange / majorRange + (1 - direction * direction) / minorRange / minorRange;
        return Math.sqrt(1.0 / factor);
    }

    @Override
    public boolean isDifferentiable() {
        return true;
    }
    // Decodes the obfuscated string table entries
    private static char[] toXorChars(String s) {
        char[] result = s.toCharArray();
        if (result.length == 1) {
            result[0] ^= 90;
        }
        return result;
    }

    private static String decodeString(final char[] chars) {
        final char[] enc = chars;
        for (int i = 0, len = enc.length; i < len; i++) {
        enc[i] ^= ((i % 5) == 0) ? 11 : ((i % 5) == 1) ? 84 : ((i % 5) == 2) ? 95 : ((i % 5) == 3) ? 115 : 90;
        }
        return new String(enc).intern();
    }
    static {
        $ = new String[] {
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")) };
    }
}
