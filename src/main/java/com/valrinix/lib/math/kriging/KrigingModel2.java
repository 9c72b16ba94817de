package com.valrinix.lib.math.kriging;

import com.valrinix.lib.math.Matrix;
import com.valrinix.lib.math.kriging.variograms.VariogramModel;

/**
 * Kriging model built from sample points and a variogram model.
 */
public interface KrigingModel2 {
    /**
     * @param to The coordinates to predict
     * @return The weights
     */
    Matrix weights(double[] to);

    /**
     * @param to The coordinates to predict
     * @return The prediction
     */
    double[] predict(double[] to);

    /**
     * @param to The coordinates to predict
     * @return The weights
     */
    double[][] weights(double[][] to);

    /**
     * @param to The coordinates to predict
     * @return The predictions
     */
    double[][] predict(double[][] to);

    /**
     * @param to The coordinates to predict
     * @return The covariances between each input point and the prediction point
     */
    Matrix covariances(double[] to);

    /**
     * @return The number of input points
     */
    int getPointCount();

    /**
     * @return The input point coordinates
     */
    double[][] getCoordinates();

    /**
     * @return The covariance matrix
     */
    Matrix getCovarianceMatrix();

    /**
     * @return The matrix of weights
     */
    Matrix getWeightMatrix();

    /**
     * @return The trend matrix
     */
    Matrix getTrendMatrix();

    /**
     * @param to The coordinates to predict
     * @return The prediction and its variance
     */
    double[] predictVariance(double[] to);

    /**
     * @return The variogram model
     */
    VariogramModel getVariogram();

    /**
     * @return The inputs
     */
    double[][] getInputs();

    /**
     * @return The samples
     */
    SamplePoints[] getSamples();
}
