package com.valrinix.earth.tfdnoise;

import JSci.maths.Complex;
import JSci.maths.FourierMath;

/**
 * @brief Class used to synthesize the spectrum back to time domain 
 */
public class SpectrumSynthesizer {
    private float[][] output;       // Contains the reinsyteszied signal
    /**
     * @brief Constructor. Does all the work
     * @param phases The input phases
     * @param thresholdedMagnitudes The input magnitudes
     * @param windowLength The original length of the window used in the STFT
     * @param timeBins The number of timebins per frequency bin
     * @param freqBins The number of frequency bins
     * @param lowIndex The lowindex in the STFT
     * @param highIndex The highindex in the STFT
     * @param halfLen The number of spectrum points to resynthesize
     * @param window The gaussian window used in the STFT
     */
    public SpectrumSynthesizer (float[][][] phases, float[][][] thresholdedMagnitudes, int windowLength, int timeBins, int freqBins, int lowIndex, int highIndex, int halfLen, float[] window) {
      Complex[] spectrum = new Complex[halfLen];
      float[][] spectrogram = new float[timeBins][freqBins];
      for (int i = 0; i < freqBins; i++) { // Go through all the frequencies
        for (int j=0;j<timeBins;j++) { // go through all the slices
          float sum = 0.0f;
          for (int k=0; k<halfLen;k++) { // For each (phase, magnitude)-pair resynthesis it
            spectrum[k] = new Complex(thresholdedMagnitudes[j][k][i]*Math.cos(phases[j][k][i]),
                                      thresholdedMagnitudes[j][k][i]*Math.sin(phases[j][k][i]));
            sum += thresholdedMagnitudes[j][k][i];
          }
          if (sum < 1e-32f) {
            spectrogram[j][i] = 0;
            continue;
          }
          spectrogram[j][i] = (float)(FourierMath.inverseTransform(spectrum)[windowLength/2-1].real()/window[windowLength/2-1]); 
        }
      } 
      output = spectrogram;
    }

    public float[][] getOutput() {
        return output ; 
    }
}
