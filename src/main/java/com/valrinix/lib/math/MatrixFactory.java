/*
 * Static helpers that wrap a two-dimensional double or float array in the matching ArrayAccessor
 * and expose a shared package logger.
 */
package com.valrinix.lib.math;

import java.util.logging.Logger;

public abstract class MatrixFactory {

	private static final Logger LOG = Logger.getLogger(MatrixFactory.class.getName());

	public static ArrayAccessor fromDoubles(double[][] matrix) {
		return new DoubleMatrix(matrix);
	}

	public static ArrayAccessor fromFloats(float[][] matrix) {
		return new FloatMatrix(matrix);
	}

	static Logger getLogger() {
		return LOG;
	}
}
