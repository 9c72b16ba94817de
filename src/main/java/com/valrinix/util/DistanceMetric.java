package com.valrinix.util;

public interface DistanceMetric {
    
    /**
     * Measures the distance between two vectors, restricted to the specified dimensional window.
     * Up to the caller to ensure that startDimension to endDimension are all valid dimensions
     */
    double distance(double[] l, double[] r, int startDimension, int endDimension); 

    double norm(double[] point, int startDimension, int endDimension);

    double distanceCached(EvaluationCache parentCache, double[] l1, int l1a, double[] r1, int r1a,
            int startDimension, int endDimension); 
    int dimension();
}
