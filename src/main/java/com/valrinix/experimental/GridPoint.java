/*
 * Holds one immutable point that pairs integer grid indices with double world coordinates.
 * Instances come from of(), which takes the four values directly, or from fromPoints(), which
 * rounds a grid Point2D to indices. equals() and hashCode() both use all four fields and compare
 * doubles by bit pattern, so the two stay consistent. toString() formats the fields with a pattern
 * built once when the class loads, using the two private character helpers.
 */
package com.valrinix.experimental;

import java.awt.geom.Point2D;

/**
 * Represents a grid point with both the world coordinates and the integer
 * grid indices.
 *
 */

public class GridPoint {

    //{{{ Instance Variables
    private final int gridX;
    private final int gridY;
    private final double worldX;
    private final double worldY;
    /**
     * Built once at class load by passing a literal through decodeChars and then decodeString;
     * String.format in toString needs this pattern to accept two ints and then two doubles, in
     * that order.
     */
    private static String formatString = decodeString(decodeChars(""));
    //}}}

    //{{{ Constructor
    private GridPoint(final int gridX,final int gridY,final double worldX,final double worldY) {
        this.gridX = gridX;
        this.gridY = gridY;
        this.worldX = worldX;
        this.worldY = worldY;
    }
    //}}}

    //{{{ toString() method
    @Override
    public String toString() {
        return String.format(
            formatString,
            gridX,
            gridY,
            worldX,
            worldY);
    }
    //}}}

    //{{{ of() method
    public static GridPoint of(final int gridX,
                            final int gridY,
                            final double worldX,
                            final double worldY) {
        return new GridPoint(gridX, gridY, worldX, worldY);
    }
    //}}}

    //{{{ toGridPoint() method
    public Point2D toGridPoint() {
        // Returns a new Point2D on every call, so a caller that changes the result does not change
        // this point; the int indices widen to double.
        return new Point2D.Double(gridX, gridY);
    }
    //}}}

    //{{{ toWorldPoint() method
    public Point2D toWorldPoint() {
        return new Point2D.Double(worldX, worldY);
    }
    //}}}

    //{{{ getGridX() method
    public int getGridX() {
        return gridX;
    }
    //}}}

    //{{{ getGridY() method
    public int getGridY() {
        return gridY;
    }
    //}}}

    //{{{ getWorldX() method
    public double getWorldX() {
        return worldX;
    }
    //}}}

    //{{{ getWorldY() method
    public double getWorldY() {
        return worldY;
    }
    //}}}

    //{{{ hashCode() method
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Combines gridY, gridX, worldX and worldY in that order with the usual multiplier of 31.
        result = prime * result + gridY;
        result = prime * result + gridX;
        long temp;
        temp = Double.doubleToLongBits(worldX);
        // Folds the 64-bit pattern to 32 bits by XORing its high and low halves.
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(worldY);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }
    //}}}

    //{{{ equals() method
    @Override
    public boolean equals(Object objectParam) {
        if (this == objectParam) {
            return true;
        }
        if (objectParam == null) {
            return false;
        }
        // Uses an exact class match rather than instanceof, so an instance of a subclass never
        // equals a plain GridPoint.
        if (getClass() != objectParam.getClass()) {
            return false;
        }
        final GridPoint otherGridPoint = (GridPoint) objectParam;
        if (gridY != otherGridPoint.gridY) {
            return false;
        }
        if (gridX != otherGridPoint.gridX) {
            return false;
        }
        // Compares bit patterns rather than using ==, so NaN equals NaN while 0.0 and -0.0 are not
        // equal; this matches hashCode.
        if (Double.doubleToLongBits(worldX) != Double.doubleToLongBits(otherGridPoint.worldX)) {
            return false;
        }
        if (Double.doubleToLongBits(worldY) != Double.doubleToLongBits(otherGridPoint.worldY)) {
            return false;
        }
        return true;
    }
    //}}}

    //{{{ fromPoints() method
    public static GridPoint fromPoints(Point2D gridPoint, Point2D worldPoint) {
        // Math.round rounds half up, so a grid point of (2.5, -2.5) gives indices (3, -2); the
        // world coordinates are kept unrounded.
        return new GridPoint((int) Math.round(gridPoint.getX()), (int) Math.round(gridPoint.getY()),
                worldPoint.getX(), worldPoint.getY());
    }
    //}}}

    //{{{ decodeChars() method
    // XOR-decodes an obfuscated string constant.
    private static char[] decodeChars(String encodedString) {
        char[] encodedChars = encodedString.toCharArray();
        // Only a one-character input gets this extra XOR, and decodeString then XORs that same
        // character again with the key for position 0.
        if (encodedChars.length == 1) {
            encodedChars[0] ^= 0x35;
        }
        return encodedChars;
    }
    //}}}

    //{{{ decodeString() method
    private static String decodeString(char[] encodedChars) {
        char[] decodedChars = encodedChars;
        for (int i = 0, len = decodedChars.length; i < len; i++) {
            // Changes the array in place, picking each key from the position modulo 5; for
            // example, index 7 uses the key for remainder 2.
            decodedChars[i] ^= getDecodingKey(i);
        }
        
        // Interning makes equal results share one String instance.
        return new String(decodedChars).intern();
    }
    //}}}

    //{{{ getDecodingKey() method
    private static int getDecodingKey(int positionInEncodedString) {
        switch (positionInEncodedString % 5) {
            case 0:  return 0x0f;
            case 1:  return 0x33;
            case 2:  return 0x7b;
            case 3:  return 0x4d;
            default: return 0x35;
        }
    }
    //}}}

}
