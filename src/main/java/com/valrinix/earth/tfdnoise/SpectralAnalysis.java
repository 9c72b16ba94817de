package com.valrinix.earth.tfdnoise;

import JSci.maths.Complex;
import JSci.maths.FourierMath;

/**
 * @brief Short-time Fourier analysis of a trace
 */
public final class SpectralAnalysis
{
    private float[][][] magnitudes; // The array of magnitudes from the FFT
    private float[][][] phases;
    private Complex[] spectrum; // The array used by the FFT algo
    private double[] frame;
		private double[] buffer;
    private float[] window;
    private float frameEnergy;
    private int halfLen;
    private int fullLen;
    private int rows;
 
    /**
     * @brief Constructor
     * @param windowLength Unused
     * @param timeBins The number of timebin to use (total number of rows) 
     * @param freqBins The number of frequency bins (columns of the trace)
     * @param lowIndex The startindex for fft windows
     * @param highIndex The stopindex for fft windows
     * @param _halfLen Half the length of the fft operation
     * @param _window The gaussian window to be used by the FFT multiplied onto the row
     * @param trace The trace to be FFT'ed
     */
    public SpectralAnalysis(int windowLength, int timeBins, int freqBins, int lowIndex, int highIndex, int _halfLen, float[] _window, float[][] trace) {
        window = _window;
        rows = timeBins;
        halfLen = _halfLen;
        fullLen = 2*halfLen;
        magnitudes = new float[rows][halfLen+1][freqBins];
        phases = new float[rows][halfLen+1][freqBins];
        buffer = new double[rows+fullLen];
        frame = new double[fullLen];
        final int start = lowIndex + halfLen;
        final int stop = highIndex + halfLen - 1;
        for (int channel = 0; channel < freqBins; channel++) {
            fillBuffer(trace, channel);
            for (int i = start; i < stop; i++) {
                computeFrame(i);
                if (frameEnergy != 0) {
                    spectrum = FourierMath.transform(frame);
                    for (int j = 0; j < halfLen + 1; j++) {
                        magnitudes[i - halfLen][j][channel] = (float) spectrum[j].mod();
                        phases[i - halfLen][j][channel] = (float) spectrum[j].arg();
                    }
                } else {
                    for (int j = 0; j < halfLen + 1; j++) {
                        magnitudes[i - halfLen][j][channel] = 0;
                        phases[i - halfLen][j][channel] = 0;

                    }
                }
            }
        }
    }

    /**
     * @return The calculated phases 
     */
    public float[][][] getPhases() {
        return phases;
    }

    /**
     * @return The calculated magnitudes
     */
    public float[][][] getMagnitudes() {
        return magnitudes;
    }

    /**
     * @brief Computes a single window 
     * @param startSample The first sample of the fft window
     */
    private void computeFrame(int startSample) {
        frameEnergy = 0f;
        for (int i = startSample; i < startSample + fullLen; i++) {
            frame[i - startSample] = buffer[i - halfLen]*window[i - startSample]/fullLen;
            frameEnergy += Math.abs(frame[i-startSample]);
        }
    }

    private void fillBuffer(float[][] trace, int channel) {
        for (int i = 0; i < halfLen; i++) {
            buffer[i] = 0;
            buffer[i + rows] = 0;
        }
        for (int i = 0; i < rows; i++) {
            buffer[i + halfLen - 1] = trace[i][channel];
        }
    }
}
