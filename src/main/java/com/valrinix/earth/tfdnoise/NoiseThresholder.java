package com.valrinix.earth.tfdnoise;

import java.util.Arrays;

/**
 * @brief Class to apply the noise threshold
 */
public class NoiseThresholder {
    private boolean anyZeroed = false;      // Flags if a STFT window had fewer than two non-zero values
    private boolean hasLimit = false;
    private float[][][] result;     // Contains the thresholded magnitudes

	  public static int sharedFlag;

    public NoiseThresholder (int timebins, int kernelLen, int windowSize, int freqBins, int highIndex, float[] tailDisc, int lowIndex, int tailBins, float[][][] magnitude, int windowLength, float threshold, int n1, int n2, boolean zeroPhase) {
        hasLimit = (tailBins > 0);
        int magsize = kernelLen + 1;
        int k = 0;
        float[] posMagnitude = new float[timebins + windowSize];
        result = new float[timebins][kernelLen+1][freqBins];
        for (int i = 0; i < freqBins; i++) {                               // Loop through all frequency slices
          for (int j = lowIndex; j < highIndex; j++) {                     //   for each time sample in frequency slice
            if (((j < tailDisc[i]) || ((j > (float)tailDisc[i] + (float)tailBins) && hasLimit))) {  //    if sample out of estimation boundaries
              for (k = 0; k < magsize; k++) {                              //      for each magnitude/phase (kernel size)
                result[j][k][i] = magnitude[j][k][i];                      //        Pass magnitude unchanged 
              }                                                            //
              continue;                                                    //      Then continue
            }
            /* 
             * The following code replaces magnitudes above the threshold
             * by a median. There are special cases for the first and
             * last frequencies.
             */
            for (k = 0; k < magsize; k++) {                                // For each magnitude/phase (kernel size)
              /* The first part in which we only go through a part of the frequencies */    
              if (i+1 < (windowLength / 2 + 1)) {
                if (magnitude[j][k][i] > threshold && ((k > n1) && (k < n2))) {              
                  float winLen = 0;
  
                  if (zeroPhase) {
                    for(int q=0;q<i+3;q++) {
                        posMagnitude[q] = magnitude[j][k][q];
                    }  
                    winLen = median(i+3,posMagnitude);
                  } else {
                    int q = 0;
                    for (int l = 0; l < windowLength; l++) {
                        if (Math.abs(magnitude[j][k][i+l]) > 1e-32f) {
                            posMagnitude[q] = magnitude[j][k][i+l];
                            q++;
                        }
                    }
                    
                    /* Handle windows with fewer than two non-zero values */
                    if (q == 0) {
                        winLen = 0.0f;
                        anyZeroed = true;
                    } else if (q == 1) {
                        winLen = posMagnitude[0];
                        anyZeroed = true;
                    } else {
                        winLen = median(q,posMagnitude);
                    }
                  }
                
                  
                  result[j][k][i] = winLen;
                } else {
                    result[j][k][i] = magnitude[j][k][i]; 
                }
              }
              /* The last frequencies near the upper edge */
              else if (i > freqBins - (windowLength / 2)  - 1) {
                if ((magnitude[j][k][i] > threshold) && ((k > n1) && (k < n2))) { 
                    float winLen = 0;
                    if (zeroPhase) {
                        for(int q=i-2;q<freqBins;q++) {
                            posMagnitude[q] = magnitude[j][k][q];
                        }
                        winLen = median(freqBins-(i-2),Arrays.copyOfRange(posMagnitude, i-2, freqBins));
                    } else {
                        int q = 0;
                        for (int l = 0; l < windowLength; l++) {
                            if (Math.abs(magnitude[j][k][i-(windowLength)+l]) > 1e-32f) {
                                posMagnitude[q] = magnitude[j][k][i-(windowLength)+l];
                                q++;
                            }
                        }
                        /* Handle windows with fewer than two non-zero values */
                        if (q == 0) {
                            winLen = 0.0f;
                            anyZeroed = true;
                        } else if (q == 1) {
                            winLen = posMagnitude[0];
                            anyZeroed = true;
                        } else {
                            winLen = median(q,posMagnitude);
                        }
                    } 
                    result[j][k][i] = winLen;
                } else {
                    result[j][k][i] = magnitude[j][k][i]; 
                }
              }
               
                /* The general case for the remaining freqbins */
              else if (magnitude[j][k][i] > threshold && ((k > n1) && (k < n2))) { 
                int q = 0;
                for (int l = 0; l < windowLength; l++) {
                    if (Math.abs(magnitude[j][k][i-(windowLength/2)+l]) > 1e-32f) {
                        posMagnitude[q] = magnitude[j][k][i-(windowLength/2)+l];
                        q++;
                    }
                }
                /* Handle windows with fewer than two non-zero values */
                float winLen = 0f;
                if (q == 0) {
                    winLen = 0.0f;
                    anyZeroed = true;
                } else if (q == 1) {
                    winLen = posMagnitude[0];
                    anyZeroed = true;
                } else {
                    winLen = median(q,posMagnitude);
                }
                  result[j][k][i] = winLen;
              } else {
                  result[j][k][i] = magnitude[j][k][i]; 
              }
            }
          }
        }
    }

    private float median(int windowLength, float[] posMagnitude) {
        Arrays.sort(posMagnitude,0, windowLength);
        float ret = 0f;
        if ((windowLength % 2) == 1) {
            ret = posMagnitude[windowLength/2];
        } else {
            ret = (posMagnitude[windowLength/2-1]+posMagnitude[windowLength/2])/2;
        }
        return ret;
    }
  
    /* Getter */
    public float[][][] getResult() {
        return result ; 
    }
}
