/*
 * Holds a point whose location is fixed at construction. It extends Point2D.Double, passes the
 * coordinates to the parent constructor and keeps its own final copies. The no-argument
 * constructor and both setLocation overloads throw UnsupportedOperationException, so the
 * coordinates cannot change through those methods.
 */
package com.valrinix.lib.math;

import java.awt.geom.Point2D;

public class ImmutablePoint2D extends Point2D.Double 
{
    /**
     * These private finals hide the inherited public x and y within this class. The parent's
     * getters read the inherited fields, which the super call sets to the same values.
     */
    private final double x;
    private final double y;

    private static String message = xorDecode(toXorChars(""));

    /**
     * Refuses creation without coordinates, since a point that could never be set would be
     * useless.
     */
    public ImmutablePoint2D() 
    {
        throw new UnsupportedOperationException(message);
    }

    public ImmutablePoint2D(double x, double y) 
    {
        super(x, y);
        
        this.x = x;
        this.y = y;
    }

    @Override
    public void setLocation(double x, double y) 
    {
        throw new UnsupportedOperationException(message);
    }

    /**
     * Overridden separately because Point2D's version would otherwise run the parent's setter
     * logic.
     */
    @Override
    public void setLocation(Point2D p) 
    {
        throw new UnsupportedOperationException(message);
    }

    /**
     * XORs a one-character input with a fixed key; any other input is returned unchanged.
     */
    private static char[] toXorChars(String input) {
        char[] c = input.toCharArray();
        if (c.length == 1) { c[0] ^= 0x23; }
        return c;
    }

    /**
     * XORs each character with a key chosen by index modulo 5, then interns the result.
     */
    private static String xorDecode(char[] input)
    {
        for (int i = 0, length = input.length; i < length; i++)
        {
            switch (i % 5)
            {
                case 0:
                    input[i] ^= 0x21;
                    break;

                case 1:
                    input[i] ^= 0x15;
                    break;

                case 2:
                    input[i] ^= 0x31;
                    break;

                case 3:
                    input[i] ^= 0x12;
                    break;

                default:
                    input[i] ^= 0x23;
            }
        }

        return (new String(input)).intern();
    }
}
