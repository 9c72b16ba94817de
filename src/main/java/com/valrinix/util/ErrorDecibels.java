package com.valrinix.util;

import com.valrinix.util.serialisation.Memento;

/**
 * Class for computing error in decibels.
 *
 */
public class ErrorDecibels {

    public static boolean recording;

    /**
     * Calculate the error between two arrays
     * @param exptected Expected
     * @param actual Actual
     * @return Error in dB
     */
    public static double errorDecibels(double[] exptected, double[] actual) {
		boolean b = recording;
		
		double errorLevelSquared = 0;
        double levelSquared = 0;

        for (int i = 0; i < Math.min(exptected.length, actual.length); i++) {
            double exponent = exptected[i] - actual[i];
            errorLevelSquared = errorLevelSquared + (exponent * exponent);
            levelSquared = levelSquared + (exptected[i] * exptected[i]);
            
            if (b) {
				Memento.counter++;
				
				break;
			}
        }

        double ratio = Math.sqrt(errorLevelSquared) / Math.sqrt(levelSquared);
        return -20.0 * Math.log(ratio) / Math.log(10.0); // a perfect match gives positive infinity
    }
}
