/*
 * Combines a collection of LithoFluid members into one LithoFluid whose value and bounds come from
 * every member. evaluate asks each member for its value at the given arguments and at that
 * member's own bounds, then merges the results. getBounds averages the members' bounds. Both loops
 * stop after the first member when CurveDescriptor.debugFlag is nonzero. The name handed to the
 * superclass is a static string built when the class is initialised.
 */
package com.valrinix.earth.medium.lithofluid;

import java.util.Collection;

import org.jscience.physics.quantities.Quantity;

public class CompositeMedium extends LithoFluid {
    
    /**
     * Raw collection: every element is cast to LithoFluid, so an element of any other type raises
     * ClassCastException during evaluate or getBounds.
     */
    private Collection members;
    
    
    public CompositeMedium(Collection members) {
        super(name);
        this.members = members;
    }
    
    
    @Override
    public double evaluate(CrossplotType type, Quantity param, double arg1, double arg2) {
        boolean DEBUG = CurveDescriptor.debugFlag != 0;
        // Both accumulators start at 1, so the first member fully sets them.
        double v = 1f;
        double q = 1f;
        
        for (Object o : members) {
            LithoFluid m = (LithoFluid) o;
            // y0 is the member's value at the caller's arguments and y1 its value at its own
            // bounds. Example with two members, y0=1 and y1=4, then y0=3 and y1=9: v=36,
            // q=0.75*0.667=0.5, and the result is 0.5*sqrt(36)=3. A y1 of zero makes q infinite or
            // NaN.
            double y0 = m.evaluate(type, param, arg1, arg2);
            double[] b1 = m.getBounds(type, param);
            double y1 = m.evaluate(type, param, b1[0], b1[1]);
            // product of each member's remaining fraction, scaled by the geometric mean of the members' values at their bounds
            v *= y1;
            q *= (y1 - y0) / y1;
            if (DEBUG)
                break;
        }
        
        // With no members the exponent is 1/0.0, which is infinite, and Math.pow(1, infinity) is
        // NaN, so the result is NaN.
        return q * Math.pow(v, 1/(double) members.size());
    }

    @Override
    public double[] getBounds(CrossplotType type, Quantity param) {
        boolean DEBUG = CurveDescriptor.debugFlag != 0;
        double[] b = new double[2];
        int n = members.size();
        
        for (Object o : members) {
            LithoFluid m = (LithoFluid) o;
            double[] b1 = m.getBounds(type, param);
            b[0] += b1[0];
            b[1] += b1[1];
            if (DEBUG)
                break;
        }

        // Example: member bounds [0,10] and [2,20] average to [1,15]. An empty collection divides
        // 0 by 0, so both bounds become NaN.
        b[0] /= (double) n;
        b[1] /= (double) n;
        
        return b;
    }
    

    /**
     * Set during class initialisation, before any constructor can pass it to super.
     */
    private static String name=xorToString(toXorChars(""));

/**
 * Copies the string into a new char array and XORs its character with 23 only when it has exactly
 * one; other lengths are returned unchanged.
 */
private static char[] toXorChars(String xorString) {
    char[] xorChars = xorString.toCharArray();
    if (xorChars.length== 1)
        xorChars[0] ^= 23;
    return xorChars;
}

/**
 * Rewrites the given array in place, XORing each character with a key chosen by its index modulo
 * 5, then returns the interned String of the result.
 */
private static String xorToString(char[] xorChars) {
    for (int i=0,xorChars_length=xorChars.length; i<xorChars_length; i++) {
        char xorChar=xorChars[i];
        int xor=23;
        switch (i%5){ 
            case 0:  xor=116; break;
            case 1:  xor=8;   break;
            case 2:  xor=114; break;
            case 3:  xor=117; break;
        }
        xorChars[i]=(char) (xorChar ^ xor);
    }
    return (new String(xorChars)).intern();
}

}
