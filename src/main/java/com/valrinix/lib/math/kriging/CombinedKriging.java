/*
 * Combines two kriging interpolators into one KrigingModel2 in which predictions are the
 * element-wise sum of the second model's prediction and the first model's weights. Variogram and
 * covariance queries go to the second model, and every other query goes to the first. The
 * constructor requires the second model to have no inputs and both models to share a point count.
 */
package com.valrinix.lib.math.kriging;

import com.valrinix.lib.math.Matrix;
import com.valrinix.lib.math.kriging.variograms.VariogramModel;

public class CombinedKriging implements KrigingModel2 {

    private final KrigingInterpolator first;
    private final KrigingInterpolator second;

    /**
     * Exception messages for the constructor's two checks, indexed 0 and 1, built once when the
     * class loads.
     */
    private static String[] strings = {

            decodeString(prepareChars("")), //0
            decodeString(prepareChars("")) //1

    };

    /**
     * Rejects a second model that has any inputs, then rejects two models whose point counts
     * differ.
     */
    public CombinedKriging(KrigingInterpolator first, KrigingInterpolator second) {
        this.first = first;
        this.second = second;
        if (second.getInputs().length != 0)
            throw new IllegalArgumentException(strings[0]);
        if (this.first.getPointCount() != this.second.getPointCount())
            throw new IllegalArgumentException(strings[1]);
    }

    @Override
    public int getPointCount() { return first.getPointCount(); }

    @Override
    public SamplePoints[] getSamples() { return first.getSamples(); }

    @Override
    public Matrix getWeightMatrix() { return first.getWeightMatrix(); }

    @Override
    public Matrix getTrendMatrix() { return first.getTrendMatrix(); }

    @Override
    public double[][] getCoordinates() { return first.getCoordinates(); }

    @Override
    public Matrix getCovarianceMatrix() { return first.getCovarianceMatrix(); }

    @Override
    public double[] predictVariance(double[] to) { return first.predictVariance(to); }

    @Override
    public double[][] getInputs() { return first.getInputs(); }

    @Override
    public VariogramModel getVariogram() { return second.getVariogram(); }

    @Override
    public Matrix covariances(double[] to) { return second.covariances(to); }

    @Override
    public double[] predict(double[] to) {
        boolean done = SamplePoints.debugFlag;
        double[] a = second.predict(to);
        double[] b = first.weights(to).getDoubleData();
        double[] output = new double[a.length];
        for (int i = 0; i < output.length; i++) {
            output[i] = a[i] + b[i];
            if (done) break;
        }
        return output;
    }

    @Override
    public double[][] predict(double[][] to) {
        boolean done = SamplePoints.debugFlag;
        double[][] a = second.predict(to);
        double[][] b = first.weights(to);
        double[][] output = new double[a.length][];
        for (int i = 0; i < output.length; i++) {
            output[i] = new double[a[i].length];
            for (int j = 0; j < output[i].length; j++) {
                output[i][j] = a[i][j] + b[i][j];
                if (done) break;
            }
            if (done) break;
        }
        return output;
    }

    @Override
    public Matrix weights(double[] to) { return first.weights(to); }

    @Override
    public double[][] weights(double[][] to) { return first.weights(to); }

    /**
     * A one-character input is XORed with a fixed key before decodeString runs, and longer inputs
     * pass through unchanged.
     */
    private static char[] prepareChars(String chars) { char[] chars2 = chars.toCharArray(); if (chars2.length ==  1) { char tChar = chars2[0]; chars2[0] = (char) ((int) tChar ^ (int) 0x27); } return chars2;}
    /**
     * XORs each character in place with one of five keys, chosen by the character's position
     * modulo 5, then interns the resulting string.
     */
    private static String decodeString( char[] a) {
        for (int i = 0, len = a.length; i < len; i++) {
            a[i] ^= i % 5 == 0 ? 102 : i % 5 == 1 ? 92 : i % 5 == 2 ? 91 : i % 5 == 3 ? 104 : 39;
        }
        return new String(a).intern();
    }
}
