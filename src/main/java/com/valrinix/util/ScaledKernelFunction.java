/*
 * Combines a kernel comparator with an interpolation: each evaluation path gets a raw number from
 * the kernel and returns it passed through the scaler.
 */
package com.valrinix.util;

public class ScaledKernelFunction implements PairwiseFunction {
    private final Interpolation3 scaler;              
    private final Comparator2 kernel;    
    public ScaledKernelFunction(Interpolation3 scaler, Comparator2 kernel) {
        this.scaler = scaler;            
        this.kernel = kernel;        
    }    

    public double evaluate(double[] a, double[] b) {   
        double d = this.kernel.compute(a, b);
        return scaler.apply(d);        
    }    
    
    /**
     * The single-point form maps the kernel's computeGradient result rather than a pairwise
     * comparison.
     */
    public double evaluate(double[] x) {       
        double d = this.kernel.computeGradient(x);                
        double value = this.scaler.apply(d);        
        return value;        
    }    

    public double evaluateWith(EvaluationCache                   cache, 
                               double[]   a, 
                               int                      offset1, 
                               double[]   b, 
                               int                      offset2) 
    {                
        // Hands itself and the arguments to the cache instead of computing directly; apply below
        // is the path that does the computation against the same cache, applying the scaler to
        // kernel.computeWith.
        return cache.cachedEvaluateTwo(this, a, offset1, b, offset2);
    }
    
    @Override
    public double apply(EvaluationCache cache, double[] a, int offset1, double[] b, int offset2) {
        return this.scaler.apply(kernel.computeWith(cache, a, offset1, b, offset2));        
    }
    
    public static boolean verbose = false;

    
}
