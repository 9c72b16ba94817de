/*
 * Serves as a one-argument objective for an optimizer, where the argument is a negative log
 * bandwidth. Each evaluation builds a unit-sill Gaussian kernel from it and forms the kernel
 * matrix over the basis points. It then reduces the data column through that matrix's transpose to
 * a scalar, and combines that scalar with the matrix determinant into a score. Every call
 * overwrites lastModel and normalizer, so getModel and getNormalizer report only the most recent
 * evaluation.
 */
package com.valrinix.earth.properties.process.math;

import com.valrinix.util.math.AbstractCombiner;
import com.valrinix.util.math.GaussianKernel;
import com.valrinix.util.math.Matrix;
import com.valrinix.util.math.Objective;
import com.valrinix.util.math.Point2;
import com.valrinix.util.serialisation.Memento;

public class LogLikelihoodFunction implements Objective {

	private Point2[] basis;
	private final Matrix dataMatrix;
	private int basisCount;
	private double normalizer;
	private AbstractCombiner lastModel;

	private static final String[] messages;

	static {
		// Message texts for evaluate's console output and its exception, built once when the class
		// loads.
		messages = new String[] { decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")) };
	}

	public LogLikelihoodFunction(Point2[] basis, Matrix dataMatrix) {
		this.basis = basis;
		this.dataMatrix = dataMatrix;
		this.basisCount = basis.length;
	}

	/**
	 * Compute log likelihood.
	 * 
	 * The normalisation constant is taken from xT K x.
	 */
	@Override
	public double evaluate(double[] point) {
		// Bandwidth is exp(-point[0]), so 0 gives 1.0 and 2 gives about 0.135.
		double bandwidth = Math.exp(-point[0]);
		System.out.println(messages[2]);
		System.out.printf(messages[1], bandwidth);
		lastModel = new GaussianKernel(1.0, bandwidth);
		Matrix kernelMatrix = lastModel.combine(basis);
		System.out.printf(messages[6], kernelMatrix);
		Matrix kernelInverse = kernelMatrix.transpose();
		Matrix dataMatrixT = dataMatrix.transpose();
		System.out.printf(messages[5], dataMatrixT);
		Matrix temp = dataMatrixT.multiply(kernelInverse).multiply(dataMatrix);
		System.out.printf(messages[4], temp);
		// With dataMatrix as an n×1 column the product is 1×1, and entry (0,0) is the scalar.
		normalizer = temp.get(0, 0);

		// The score is n·log(normalizer) + n + log(det). For example, n = 3, normalizer = e and
		// det = 1 give 3 + 3 + 0 = 6. A non-positive normalizer or determinant makes a log NaN or
		// negative infinity.
		double logLikelihood = basisCount * Math.log(normalizer) + basisCount + Math.log(kernelMatrix.determinant());
		System.out.printf(messages[3], logLikelihood);
		// Only NaN is rejected here; infinite scores are returned as they are.
		if (Double.isNaN(logLikelihood))
			throw new IllegalArgumentException(messages[0]);
		if (RegressionFitter.activeFlag)
			Memento.counter++;
		return logLikelihood;
	}

	public AbstractCombiner getModel() {
		return lastModel;
	}

	public double getNormalizer() {
		return normalizer;
	}

	@Override
	public int getArgumentCount() {
		// Only point[0] is read, so callers must pass arrays of length at least one.
		return 1;
	}
	
	/**
	 * Simple deobfuscation utils
	 */
    private static char[] decodeChars(String in) {
        char out[] = in.toCharArray();
        if(out.length == 1) out[0] ^= 71; 
        return out;
    }

    private static String decodeString(char in[]) {
        int j = in.length;
        for(int i = 0; j > i; i++)
            in[i] ^= i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 71: 123 : 5 : 11 : 38;

        return (new String(in)).intern();
    }	

}
