/*
 * Two-dimensional point kept as a Point3D whose z is 0. It can be pooled through a weak set, and
 * it adds getX/getY accessors, squared distance and formatted text.
 */
package com.valrinix.util;

public class DoublePoint extends Point3D
{
    /**
     * Weak pool behind of, held in a static field so every call to of shares it.
     */
    private static final WeakHashSet pool = new WeakHashSet();
    /**
     * Pattern for toString, built once when the class loads.
     */
    private static String format = decodeString(decodeChars(""));

    public static DoublePoint of(double x, double y)
    {
        // Returns whatever intern2 gives back for a fresh point, cast to DoublePoint; use of
        // rather than the constructor when pooled instances are wanted.
        return (DoublePoint)pool.intern2(new DoublePoint(x, y));
    }

    public DoublePoint(double x, double y, int scale) {
        // Passes scale through to Point3D; z is fixed at 0.
        super(x, y, 0.0D, scale);
    }

    public DoublePoint(double x, double y)
    {
        super(x, y, 0.0D);
    }

    /** Callers name getXValue and getYValue also getX and getY. */
    public double getX() {
        return getXValue();
    }

    public double getY() {
        return getYValue();
    }

    public double distanceSquared(DoublePoint that) {
        double deltaX = that.xValue - this.xValue;
        double deltaY = that.yValue - this.yValue;

        // No square root is taken, which is enough for comparing distances; e.g. (0,0) to (3,4)
        // gives 9 + 16 = 25.
        return deltaX * deltaX + deltaY * deltaY;
    }

    @Override
    public String toString()
    {
        // Formats x, then y, with the shared pattern.
        return String.format(format, new Object[] { Double.valueOf(this.xValue), Double.valueOf(this.yValue) });
    }

    private static char[] decodeChars(String encoded)
    {
        // The input array is changed in place and returned.
        char[] output = encoded.toCharArray();

        if (output.length ==  1) {
            output[0] = ((char)(output[0] ^ 'e'));
        }
        return output;
    }

    private static String decodeString(char[] chars)
    {int i=0;
    	for (i=0; i<chars.length; i++) {
            int key=0;
            switch (i % 5) {
               case 0: key = 's'; break;
               case 1: key = 'w'; break;
               case 2: key = 't'; break;
               case 3: key = 's'; break;
               default: key = 'e';
           } 
            // Each char is XORed with one of five key chars, chosen by index modulo 5; the result
            // is interned.
            chars[i] = ((char) (chars[i] ^ key));
        }
        
        return new String(chars).intern();
    }
}
