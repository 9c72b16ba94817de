package com.valrinix.earth.seismic;

import com.valrinix.util.TextFormats;
import com.valrinix.util.math.Minimizer;
import com.valrinix.util.math.WeightedTermSum;
import com.valrinix.util.math.vector.VectorMath;

import java.util.logging.Logger;

/**
 * Minimizes a weighted sum of terms over the values of a data set and logs how much each term improved.
 */
public class DataSourceFactory {
	private static final Logger logger = Logger.getLogger(DataSourceFactory.class.getName());
	private static String[] strings = { decodeString(stringToChars("")), decodeString(stringToChars("")), decodeString(stringToChars("")), decodeString(stringToChars("")), decodeString(stringToChars("")), decodeString(stringToChars("")), decodeString(stringToChars("")) };
	private final double[] rowScales;
	private final SeismicSection primary;
	private final SeismicSection secondary;
	private final WeightedTermSum projector;
	private final int columns;

	public DataSourceFactory(SeismicSection cofig, SeismicSection primaryData) {
		this.primary = cofig;
		this.secondary = primaryData;
		this.rowScales = cofig.getWeights();
		this.columns = cofig.columns;
		this.projector = new WeightedTermSum(cofig.getComputedRanges(), rowScales);
		if (primaryData != null)
			throw new UnsupportedOperationException(strings[0]);
	}

	/** Minimizes the terms starting from the log values, converts the result back and logs the improvement.
	 * @return The optimized values as a matrix. */
	public double[][] runInversion() {
		double[] b = primary.getLogValues();
		Minimizer mainMinimizer = new Minimizer(primary.getSampleCount(), b);
		double[][] configValues = primary.getRawTraces();
		double[] priorGradients = projector.termGradients(configValues);
		double priorSum = VectorMath.sum(priorGradients);
		long t1 = System.currentTimeMillis();
		double[] values = mainMinimizer.minimize(projector, primary.getScalar());
		expAndScale(values);
		double[][] result = primary.toMatrix(values);
		double[] finalGradients = projector.termGradients(result);
		// Percent reduction of the total
		double terms = (priorSum - VectorMath.sum(finalGradients)) / priorSum * 100.;
		long t2 = System.currentTimeMillis();
		// Percent change of each term relative to its starting value
		double[] percents = VectorMath.difference(priorGradients, finalGradients);
		VectorMath.divideInPlace(percents, priorGradients);
		VectorMath.scaleInPlace(percents, 100);
		logger.info(strings[6] + primary.getLabel() + strings[4]
				+ formatResult(percents) + strings[3] + String.format(strings[2], terms).trim() + strings[5] + TextFormats.formatElapsed(t2 - t1));
		return result;
	}

	/* Undoes the log transform, then scales each row of the values by its weight. */
	private void expAndScale(double[] configValues) {
		int side = 0;
		while (side < configValues.length) {
			configValues[side] = Math.exp(configValues[side]);
			side++;
		}
		side = 0;
		while (side < rowScales.length) {
			double scale = rowScales[side];
			int row = 0;
			while (row < columns) {
				configValues[side * columns + row] *= scale;
				row++;
			}
			side++;
		}
	}

	private String formatResult(double[] percents) {

		try {
			String[] directions = getNames();
			int in = 0;
			StringBuffer sb = new StringBuffer("");
			while (in < percents.length) {
				if (in != 0)
					sb.append(strings[1]);
				sb.append(directions[in] + "" + String.format(strings[2], percents[in]).trim());
				in++;
			}
			sb.append("");
			return sb.toString();
		} catch (RuntimeException e) {
			// Fall back to the plain numbers when the names cannot be used
			return TextFormats.formatEach(strings[2], percents);
		}
	}

	private String[] getNames() {
		return projector.termNames();
	}

	private static String decodeString(char[] encoded) {
		for (int j = 0, n = encoded.length; j < n; j++)
			encoded[j] ^= (j % 5 == 0 ? '\u000f' : (j % 5 == 1 ? '\u0032' : (j % 5 == 2 ? '\u0070' : (j % 5 == 3 ? '\u0023' : '\u0075'))));
		return new String(encoded).intern();

	}

	private static char[] stringToChars(String encoded) {
		char[] toDecode = encoded.toCharArray();
		if (toDecode.length == 1)
			toDecode[0] ^= '\u0075';
		return toDecode;
	}
}
