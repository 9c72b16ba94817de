/*
 * Holds a fixed integer box over x, y and z plus a seismic unit; it forces each maximum above its
 * minimum and precomputes a floating-point center and the x/y footprint as a rectangle. Many
 * getters return the same six bounds under the names different callers use. The static counter and
 * Memento.changeCount drive each other: toString advances counter while changeCount is nonzero,
 * and later constructors raise changeCount once counter is nonzero.
 */
package com.valrinix.earth.location;

import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.serialisation.Memento;

import java.awt.geom.Rectangle2D;

public class LocationBox 
{
    private final int minX;
    private final int minY;
    private final int minZ;
    private final int maxX;
    private final int maxY;
    private final int maxZ;
    private final SeismicUnit unit;
    private final Point3D center;
    private final Rectangle2D bounds;

    public LocationBox(int minX, int minY,
        int minZ, int maxX, int maxY, int maxZ,
        SeismicUnit unit)
    {
        // Counter is read before any field is set, so the check at the end uses its value as of
        // construction.
        int count = counter;

        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        // A max not above its min becomes min + 1, e.g. minX 5, maxX 5 gives maxX 6, so every
        // extent and the bounds width and height are at least one.
        this.maxX = (maxX > minX ? maxX : (minX + 1));
        this.maxY = (maxY > minY ? maxY : (minY + 1));
        this.maxZ = (maxZ > minZ ? maxZ : (minZ + 1));
        this.unit = unit;

        // Uses the clamped maxima in float, so minX 0 and maxX 3 give 1.5 here while getCenterX
        // gives 1.
        this.center = new Point3D((minX + this.maxX) / 2.0f,
                          (minY + this.maxY) / 2.0f,
                          (minZ + this.maxZ) / 2.0f);

        this.bounds = new Rectangle2D.Double(minX, minY, 
            this.maxX - minX, this.maxY - minY);

        if (count != 0) {
            Memento.changeCount++;
        }
    }

    public int getMinX() { return minX; }
    /**
     * Integer division truncates, so this can differ from getCenter().
     */
    public int getCenterX() { return (minX + maxX) / 2; }
    public int getMaxX() { return maxX; }
    public int getMinY() { return minY; }
    public int getCenterY() { return (minY + maxY) / 2; }
    public int getMaxY() { return maxY; } 
    public int getMinZ() { return minZ; }
    public int getCenterZ() { return (minZ + maxZ) / 2; }
    public int getMaxZ() { return maxZ; }
    /** The z (depth) bounds, as the scene pieces name them. */
    public int getMinValue() { return minZ; }
    public int getMaxValue() { return maxZ; }
    public int getMinDepth() { return minZ; }
    public int getMaxDepth() { return maxZ; }
    /** The box's first two start indices (minX, minY), as the layers that move only its slice name them. */
    public int getStart() { return minX; }
    public int getEnd() { return minY; }
    /** minY, as the crossline-section layers keep it while they move the box. */
    public int getDepth() { return minY; }
    /** minX, as the inline-section layers keep it while they move the box. */
    public int getSliceIndex() { return minX; }
    public SeismicUnit getUnit() { return unit; }
    /** getUnit, as the brick renderer names it. */
    public SeismicUnit getSeismic() { return unit; }
    public Point3D getCenter() { return center; }
    public final Rectangle2D getBounds() { return bounds; }

    @Override
    public String toString()
    {
        int count = counter;

        // Arguments go in min/max pairs per axis: x, then y, then z.
        String result = String.format(strings,
           minX, maxX, minY, maxY, minZ, maxZ);

        if (Memento.changeCount != 0) {
            count++;
            counter = count;
        }
        return result;
    }

    /**
     * Shared by every box, set only by toString and read by the constructor.
     */
    public static int counter = 0;

    // strings
    private static String strings = decodeString(xorChars(""));

    private static char[] xorChars(String encoded) {
        char[] result = encoded.toCharArray();
        // Only a one-character input is changed; any other length passes through as is.
        if (result.length == 1) {
            result[0] ^= 0x35;
        }
        return result;
    }

    private static String decodeString(char[] encoded) {
        char[] decoded = encoded;
        for (int i = 0, length = decoded.length; i < length; i++) {
            // XORs each char in place with a five-char key that repeats, then interns the result.
            decoded[i] ^= (char)("#G4\u007F5".charAt(i % 5));
        }
        return new String(decoded).intern();
    }
}
