package com.valrinix.lib.math.kriging;

/**
 * Distance between two points/records.
 */

public interface DistanceMetric {
    /**
     * Calculates the distance between two n-dimensional records.
     *
     * @param firstRecord  The first record
     * @param secondRecord The second record
     * @return the distance
     */
    double distance(double[] firstRecord, double[] secondRecord);

    /**
     * Calculates the squared distance between two n-dimensional records.
     *
     * @param firstRecord  The first record
     * @param secondRecord The second record
     * @return the squared distance
     */
    double squaredDistance(double[] firstRecord, double[] secondRecord);

    /**
     * Expands a record by the given interval along each of its components.
     *
     * @param record The record as a start and center point
     * @param value  The interval
     * @return An array of records
     */
    double[][] expand(double[] record, double value);

    /*
     * Retrieves the parameters of the metric.
     */
    double[] getParameters();
}
