package com.valrinix.lib.math.kriging;

/**
 * Predictor interface for Kriging models.
 */
public interface KrigingPredictor2
{
    /**
     * Calculates the Kriging estimate value for a specific position.
     *
     * @param x coordinate of the position to be estimated.
     * @param y coordinate of the position to be estimated.
     * @return the estimate at the supplied point.
     * @see #isReady
     */
    public SamplePoints predict(double x, double y);

    /**
     * Calculates the Kriging estimate value for a specific position.
     *
     * @param x coordinate of the position to be estimated.
     * @param y coordinate of the position to be estimated.
     * @param z coordinate of the position to be estimated.
     * @return the estimate at the supplied point.
     * @see #isReady
     */
    public SamplePoints predict3(double x, double y, double z);

    /**
     * Reports whether the Kriging system supports prediction operations.
     *
     * @return <code>true</code> if and only if the Kriging system is
     *   sufficiently defined to calculate a prediction.
     */
    public boolean isReady();
} // end interface KrigingPredictor2
