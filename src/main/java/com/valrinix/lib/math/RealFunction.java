/*
 * Base for real functions of one variable: subclasses define the double version, and the float
 * overload widens its argument, calls it, and narrows the result.
 */
package com.valrinix.lib.math;

public abstract class RealFunction {
    
    public float evaluate(float v) {
        float eval = (float)(evaluate((double)v));        
        return eval;
    }
    
    abstract public double evaluate(double input);
    
}
