package com.valrinix.lib.math.kriging;

import com.valrinix.lib.math.Matrix;
import com.valrinix.lib.math.kriging.variograms.AnisotropicVariogramParameters;
import com.valrinix.lib.math.kriging.variograms.VariogramModel;
import com.valrinix.process.function.Function2;
import com.valrinix.util.AnisotropicDistance;
import com.valrinix.util.math.MathUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;

public class KrigingInterpolator implements KrigingModel2 {
	private final SamplePoints[] datasets;

	private final List functions;

	private VariogramModel rawVariogram;

	private final Matrix weights;

	private Matrix transformed;

	private Matrix gramInverse;

	private Matrix solution;

	private Matrix kernelWeights;

	private Matrix lagrangeWeights;

	private Matrix cachedTransform;

	private Matrix invDistances;

	private Matrix designMatrix;

	private Matrix targetVector;

	private Matrix residuals;

	private double scale;

	private final VariogramModel variogramModel;

	private double[][] bounds;

	private int outputCount;

	private int functionCount;

	private int sampleCount;

	private int[][] sampleIndex;

	private final boolean twoDimensional;

	private final double nugget;

	private final double nuggetRatio;

	public KrigingInterpolator(VariogramModel variogram, Matrix weights, double nugget, List functions, SamplePoints[] datasets) {
		this.rawVariogram = variogram;
		this.scale = variogram.getSill();
		this.nugget = nugget;

		if (nugget < 0 || nugget >= 1) {
			throw new IllegalArgumentException(messages[1] + nugget);
		}

		this.nuggetRatio = variogram.getNugget() / variogram.getSill();

		if (variogram == null) {
			throw new IllegalArgumentException(messages[0]);
		}

		if (variogram.getDimension() == 2) {

			this.variogramModel = AnisotropicVariogramParameters.create(variogram.getType(), variogram.getAngle() * 180 / Math.PI, variogram.getMajorRange(), variogram.getMinorRange(), 1, 0).toVariogram();
		} else {
			this.variogramModel = AnisotropicVariogramParameters.create(variogram.getType(), variogram.getHorizontalRange(), variogram.getVerticalRange(), 1, 0).toVariogram();

		}

		if (!(variogram.getModel() instanceof AnisotropicDistance)) {
			this.variogramModel.setModel(variogram.getModel());
		}

		this.twoDimensional = variogram.getDimension() == 2;

		this.weights = weights;

		this.functions = functions;

		this.datasets = datasets;

		this.functionCount = functions.size();
		this.bounds = new double[functionCount][];
		for (int f = 0; f < functionCount; f++) {
			this.bounds[f] = new double[]{Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY};
		}

		validateInputs();

		this.outputCount = datasets.length;

		buildSystem();

	}

	private void buildSystem() {
		this.sampleCount = 0;
		for (int g = 0; g < datasets.length; g++) {
			this.sampleCount += datasets[g].size();
		}
		this.sampleIndex = new int[this.sampleCount][];
		int i = 0;
		for (int g = 0; g < datasets.length; g++) {
			for (int j = 0; j < datasets[g].size(); j++) {
				this.sampleIndex[i++] = new int[]{g, j};
			}
		}
		// guards against integer overflow of the covariance matrix size
		if ((sampleCount * sampleCount) < 0) {
			throw new RuntimeException(messages[17]);
		}

		Matrix distances = new Matrix(sampleCount, sampleCount);
		for (int a = 0; a < sampleCount; a++) {
			for (int b = a; b < sampleCount; b++) {
				int i3 = sampleIndex[a][0];
				int j3 = sampleIndex[a][1];
				int g3 = sampleIndex[b][0];
				int h3 = sampleIndex[b][1];
				double coord1[] = twoDimensional ? new double[]{datasets[i3].xs[j3], datasets[i3].ys[j3]} : new double[]{datasets[i3].xs[j3], datasets[i3].ys[j3], datasets[i3].zs[j3]};
				double coord2[] = twoDimensional ? new double[]{datasets[g3].xs[h3], datasets[g3].ys[h3]} : new double[]{datasets[g3].xs[h3], datasets[g3].ys[h3], datasets[g3].zs[h3]};

				double k = covariance(coord1, coord2, i3, g3);
				distances.set(a, b, k);
				distances.set(b, a, k);
			}
		}
		this.invDistances = distances.invert();

		this.targetVector = new Matrix(sampleCount, 1);
		for (int a = 0; a < sampleCount; a++) {
			int i3 = sampleIndex[a][0];
			int j = sampleIndex[a][1];
			this.targetVector.set(a, 0, datasets[i3].values[j]);
		}

		this.designMatrix = new Matrix(functionCount * outputCount, sampleCount);

		for (int l = 0; l < functionCount; l++) {
			for (int c = 0; c < outputCount; c++) {
				int row = l + functionCount * c;
				for (int m = 0; m < sampleCount; m++) {
					int x = sampleIndex[m][0];
					int w = sampleIndex[m][1];
					if (x == c) {
						double fz = twoDimensional ? ((Function2) functions.get(l)).evaluate(new double[]{datasets[x].xs[w], datasets[x].ys[w]}) : ((Function2) functions.get(l)).evaluate(new double[]{datasets[x].xs[w], datasets[x].ys[w], datasets[x].zs[w]});
						if (fz != fz) {
							throw new RuntimeException(messages[12] + functions.get(l) + messages[16] + messages[19] + datasets[x].xs[w] + "" + datasets[x].ys[w] + "" + ((!twoDimensional) ? (messages[18] + datasets[x].zs[w]) : "") + "");
						}
						this.designMatrix.set(row, m, fz);
						if (fz < bounds[l][0]) {
							bounds[l][0] = fz;
						}
						if (fz > bounds[l][1]) {
							bounds[l][1] = fz;
						}
						if (fz < bounds[l][6] || fz > bounds[l][7]) {
							updateBounds(l, fz);
						}
					}
				}
			}
		}

		this.transformed = designMatrix.multiply(invDistances);
		try {
			this.gramInverse = this.transformed.multiply(designMatrix.toFloat()).invert();

		} catch (RuntimeException singular) {
			reportDegenerate();
		}
		this.solution = gramInverse.multiply(this.transformed.multiply(targetVector));
		this.kernelWeights = new Matrix(solution.getDoubleData(), outputCount, functionCount);

		this.residuals = new Matrix(sampleCount, 1);

		for (int a = 0; a < sampleCount; a++) {
			int b = sampleIndex[a][0];
			int c = sampleIndex[a][1];
			double arr[] = twoDimensional ? new double[]{datasets[b].xs[c], datasets[b].ys[c]} : new double[]{datasets[b].xs[c], datasets[b].ys[c], datasets[b].zs[c]};
			this.residuals.set(a, 0, datasets[b].values[c] - weights(arr).getDoubleData()[b]);
		}

		this.lagrangeWeights = invDistances.multiply(residuals);
		if (rawVariogram.isUseTable()) {
			this.variogramModel.setUseTable(true);
		}
	}

	/**
	 * Finds a smallest linearly dependent subset of the trend functions and throws an exception naming it.
	 */
	private void reportDegenerate() {
		BitSet subset = new BitSet(this.functions.size());
		subset.clear();

		while (!isSingularSubset(subset)) {
			MathUtil.advanceSubset(subset, this.functions.size());
			if (subset.cardinality() == 0) {
				throw new IllegalArgumentException(messages[14]);
			}
		}

		List weakFunctions = new ArrayList();
		for (int i = 0; i < functions.size(); i++) {
			if (subset.get(i)) {
				weakFunctions.add(((Function2) functions.get(i)).toString());
			}
		}

		if (weakFunctions.size() == 1) {
			throw new IllegalArgumentException(messages[12] + (String) weakFunctions.get(0) + messages[13]);
		}

		String functionNameList = "";
		for (int i = 0; i < weakFunctions.size(); i++) {
			functionNameList += ((String) weakFunctions.get(i)).toString();
			if (i < weakFunctions.size() - 2) {
				functionNameList += messages[9];
			} else if (i == weakFunctions.size() - 2) {
				functionNameList += messages[11];
			}
		}
		throw new IllegalArgumentException(messages[10] + functionNameList + messages[15]);
	}

	private boolean isSingularSubset(final BitSet subset) {
		ArrayList subsetFunctions = new ArrayList();
		for (int i = 0; i < functions.size(); i++) {
			if (subset.get(i)) {
				subsetFunctions.add(functions.get(i));
			}
		}
		return isSingular(subsetFunctions);
	}


	private boolean isSingular(final List functions) {
		if (functions.size() == 0) {
			return false;
		}

		int functionCount = functions.size();

		Matrix designMatrix = new Matrix(functionCount * outputCount, sampleCount);

		for (int l = 0; l < functionCount; l++) {
			for (int z = 0; z < outputCount; z++) {
				int row = l + functionCount * z;
				for (int m = 0; m < sampleCount; m++) {
					int x = sampleIndex[m][0];
					int w = sampleIndex[m][1];
					if (x == z) {
						double fz = twoDimensional ? ((Function2) functions.get(l)).evaluate(new double[]{datasets[x].xs[w], datasets[x].ys[w]}) : ((Function2) functions.get(l)).evaluate(new double[]{datasets[x].xs[w], datasets[x].ys[w], datasets[x].zs[w]});
						if (fz != fz) {
							throw new RuntimeException(messages[12] + functions.get(l) + messages[16] + messages[19] + datasets[x].xs[w] + "" + datasets[x].ys[w] + "" + ((!twoDimensional) ? (messages[18] + datasets[x].zs[w]) : "") + "");
						}
						designMatrix.set(row, m, fz);
						if (fz < bounds[l][0]) {
							bounds[l][0] = fz;
						}
						if (fz > bounds[l][1]) {
							bounds[l][1] = fz;
						}
						if (fz < bounds[l][6] || fz > bounds[l][7]) {
							updateBounds(l, fz);
						}
					}
				}
			}
		}
		Matrix transformed = designMatrix.multiply(invDistances);
		try {
			transformed.multiply(designMatrix.toFloat()).invert();
			return false;
		} catch (RuntimeException error) {
			return true;
		}
	}

	private void updateBounds(int l, double v) {
		if (v < bounds[l][6]) {
			double maxInside = v;
			for (int j = 2; j <= 6; j += 2) {
				if (maxInside < bounds[l][j]) {
					double swap = maxInside;
					maxInside = bounds[l][j];
					bounds[l][j] = swap;
				}
			}
		}
		if (v > bounds[l][7]) {
			double minInside = v;
			for (int j = 3; j <= 7; j += 2) {
				if (minInside > bounds[l][j]) {
					double swap = minInside;
					minInside = bounds[l][j];
					bounds[l][j] = swap;
				}
			}
		}
	}

	/**
	 * Returns the trend values of the kernel functions, evaluated at the given point
	 *
	 * @param coords The coordinates to get the trend values at
	 * @return A Matrix of trend values, one per output
	 */
	@Override
	public Matrix weights(double[] coords) {
		double[] baseVector = new double[functionCount];
		for (int z = 0; z < functionCount; z++) {
			double v = ((Function2) functions.get(z)).evaluate(coords);
			baseVector[z] = v;
			if (v < bounds[z][0]) {
				bounds[z][0] = v;
			}
			if (v > bounds[z][1]) {
				bounds[z][1] = v;
			}
		}
		Matrix fm = new Matrix(baseVector, functionCount, 1);
		return this.kernelWeights.multiply(fm);
	}

	/**
	 * Gets the predicted value at a given point
	 *
	 * @param coordinates The coordinates to get the predicted values at
	 * @return An array of predicted values, one per output
	 */
	@Override
	public double[] predict(double[] coordinates) {
		double q[][] = predict(new double[][]{coordinates});
		double[] values = new double[q.length];
		for (int z = 0; z < outputCount; z++) {
			values[z] = q[z][0];
		}
		return values;
	}

	/**
	 * Evaluates the trend at each given position, one array per output.
	 */
	@Override
	public double[][] weights(double positions[][]) {
		Matrix d2 = new Matrix(outputCount * positions.length, functionCount * outputCount);
		for (int z = 0; z < outputCount; z++) {
			for (int i = 0; i < functionCount; i++) {
				int column = z * functionCount + i;
				Function2 function = (Function2) functions.get(i);
				for (int k = 0; k < positions.length; k++) {
					d2.set(k * outputCount + z, column, function.evaluate(positions[k]));
				}
			}
		}
		double[] vals = d2.multiply(this.solution).getDoubleStorage();
		double[][] predicted = new double[outputCount][positions.length];
		for (int z = 0; z < outputCount; z++) {
			for (int k = 0; k < positions.length; k++) {
				int col = k * outputCount + z;
				predicted[z][k] = vals[col];
			}
		}
		return predicted;
	}

	@Override
	public double[][] predict(double positions2[][]) {
		Matrix d1 = new Matrix(outputCount * positions2.length, sampleCount);
		for (int a = 0; a < sampleCount; a++) {
			int xx = sampleIndex[a][0];
			int i1 = sampleIndex[a][1];
			double[] coord1 = twoDimensional ? new double[]{datasets[xx].xs[i1], datasets[xx].ys[i1]} : new double[]{datasets[xx].xs[i1], datasets[xx].ys[i1], datasets[xx].zs[i1]};

			for (int j = 0; j < positions2.length; j++) {
				double[] coord2 = positions2[j];
				if (outputCount > 1) {
					double[] k = covarianceVector(coord1, coord2, xx);
					for (int z = 0; z < outputCount; z++) {
						d1.set(j * outputCount + z, a, k[z]);
					}
				} else {
					d1.set(j, a, covariance(coord1, coord2, 0, xx));
				}
			}
		}

		Matrix d2 = new Matrix(outputCount * positions2.length, functionCount * outputCount);
		for (int z = 0; z < outputCount; z++) {
			for (int i = 0; i < functionCount; i++) {
				int column = z * functionCount + i;
				Function2 function = (Function2) functions.get(i);
				for (int k = 0; k < positions2.length; k++) {
					d2.set(k * outputCount + z, column, function.evaluate(positions2[k]));
				}
			}
		}

		double[] vals = d1.multiply(this.lagrangeWeights).add(d2.multiply(this.solution)).getDoubleStorage();

		double[][] predicted = new double[outputCount][positions2.length];
		for (int z = 0; z < outputCount; z++) {
			for (int k = 0; k < positions2.length; k++) {
				int col = k * outputCount + z;

				predicted[z][k] = vals[col];
			}
		}

		return predicted;
	}

	/**
	 * Returns the scaled prediction covariance matrix between all outputs at the given point.
	 *
	 * @param point A point
	 * @return A Matrix of covariances, one row and column per output.
	 */
	@Override
	public Matrix covariances(double[] point) {
		Matrix baseMatrix = new Matrix(outputCount, sampleCount);
		for (int m = 0; m < sampleCount; m++) {
			int z = sampleIndex[m][0];
			int i = sampleIndex[m][1];
			double[] coord1 = twoDimensional ? new double[]{datasets[z].xs[i], datasets[z].ys[i]} : new double[]{datasets[z].xs[i], datasets[z].ys[i], datasets[z].zs[i]};
			for (int a = 0; a < outputCount; a++) {
				baseMatrix.set(a, m, covariance(point, coord1, a, z));
			}
		}
		Matrix outputMatrix = new Matrix(outputCount, outputCount);
		for (int a = 0; a < outputCount; a++) {
			for (int b = a; b < outputCount; b++) {
				double k = covariance(point, point, a, b);
				outputMatrix.set(a, b, k);
				if (a != b) {
					outputMatrix.set(b, a, k);
				}
			}
		}
		double[] baseVector = new double[functionCount];
		for (int z = 0; z < functionCount; z++) {
			double v = ((Function2) functions.get(z)).evaluate(point);
			baseVector[z] = v;
			if (v < bounds[z][0]) {
				bounds[z][0] = v;
			}
			if (v > bounds[z][1]) {
				bounds[z][1] = v;
			}
		}
		Matrix fm = new Matrix(baseVector, functionCount, 1);

		Matrix outputMatrix2 = outputMatrix;

		if (cachedTransform == null) {
			cachedTransform = transformed.toFloat().multiply(gramInverse).multiply(transformed);
		}

		Matrix nestedMatrix = baseMatrix.multiply(cachedTransform).multiply(baseMatrix.toFloat());

		outputMatrix2 = outputMatrix2.subtract(nestedMatrix).add(fm.toFloat().multiply(gramInverse).multiply(fm));

		return outputMatrix2.scale(scale);
	}

	private double covariance(double[] coord1, double[] coord2, int i, int j) {

		boolean sameLocation = MathUtil.nearlyEqual(coord1[0], coord2[0]) && MathUtil.nearlyEqual(coord1[1], coord2[1]);

		double k = variogramModel.covarianceBetween(coord1, coord2);

		if (!twoDimensional) {
			sameLocation = sameLocation && MathUtil.nearlyEqual(coord1[2], coord2[2]);
		}
		k *= weightedCovariance(sameLocation, i, j);
		return k;

	}

	private double weightedCovariance(boolean sameLocation, int i, int j) {
		double weight = weights.getDoubleValue(i, j);
		if (!sameLocation || (i != j)) {

			weight *= (1 - nuggetRatio);
			if (!sameLocation && (i != j)) {
				weight *= (1 - nugget);
			}
		}
		return weight;

	}

	private double[] covarianceVector(double[] coord1, double[] coord2, int m) {

		double k0 = variogramModel.covarianceBetween(coord1, coord2);
		double[] k = new double[outputCount];
		Arrays.fill(k, k0);
		boolean sameLocation = MathUtil.nearlyEqual(coord1[0], coord2[0]) && MathUtil.nearlyEqual(coord1[1], coord2[1]);
		if (!twoDimensional) {
			sameLocation = sameLocation && MathUtil.nearlyEqual(coord1[2], coord2[2]);
		}
		for (int z = 0; z < outputCount; z++) {
			k[z] *= weightedCovariance(sameLocation, m, z);
		}
		return k;

	}

	private void validateInputs() {

		if (datasets == null || datasets.length == 0) {
			throw new IllegalArgumentException(messages[3]);

		}
		if (functions == null) {
			throw new IllegalArgumentException(messages[8]);

		}
		if (weights == null) {
			throw new IllegalArgumentException(messages[2]);

		}
		if (weights.getRows() != weights.getCols()) {
			throw new IllegalArgumentException(messages[5]);

		}
		if (weights.getRows() != datasets.length) {
			throw new IllegalArgumentException(messages[7]);
		}

		for (int i = 0; i < datasets.length; i++) {
			if (datasets[i].is2D() != datasets[0].is2D()) {
				throw new IllegalArgumentException(messages[6]);
			}
		}

		if ((variogramModel.getDimension() == 2) != datasets[0].is2D()) {
			throw new IllegalArgumentException(messages[4]);
		}

	}

	/**
	 * Gets the number of fields being interpolated
	 */
	@Override
	public int getPointCount() {

		return outputCount;
	}

	/**
	 * Gets a matrix of kernel function coefficients (one row per dependent variable)
	 */
	@Override
	public double[][] getCoordinates() {
		double[][] coordinates = new double[kernelWeights.getRows()][kernelWeights.getCols()];
		for (int i = 0; i < coordinates.length; i++) {
			for (int j = 0; j < coordinates[i].length; j++) {
				coordinates[i][j] = kernelWeights.getDoubleValue(i, j);
			}
		}
		return coordinates;
	}

	/**
	 * Gets the kernel function coefficients as a matrix
	 */
	@Override
	public Matrix getCovarianceMatrix() {
		return kernelWeights;
	}

	/**
	 * Gets the inverse of the trend function Gram matrix
	 */
	@Override
	public Matrix getWeightMatrix() {
		return gramInverse;
	}

	/**
	 * Gets the residuals of the sample values after removing the trend
	 */
	@Override
	public Matrix getTrendMatrix() {
		return residuals;
	}

	/**
	 * Gets the square roots of the predicted variance terms at the given point
	 *
	 * @param coords The coordinates to evaluate at
	 */
	@Override
	public double[] predictVariance(double[] coords) {
		Matrix baseMatrix = new Matrix(outputCount, sampleCount);
		for (int m = 0; m < sampleCount; m++) {
			int z = sampleIndex[m][0];
			int i = sampleIndex[m][1];
			double[] coord1 = twoDimensional ? new double[]{datasets[z].xs[i], datasets[z].ys[i]} : new double[]{datasets[z].xs[i], datasets[z].ys[i], datasets[z].zs[i]};
			for (int a = 0; a < outputCount; a++) {
				baseMatrix.set(a, m, covariance(coords, coord1, a, z));
			}
		}
		double[] baseVector = new double[functionCount];
		for (int z = 0; z < functionCount; z++) {
			double v = ((Function2) functions.get(z)).evaluate(coords);
			baseVector[z] = v;
			if (v < bounds[z][0]) {
				bounds[z][0] = v;
			}
			if (v > bounds[z][1]) {
				bounds[z][1] = v;
			}
		}
		Matrix fm = new Matrix(baseVector, functionCount, 1);

		if (cachedTransform == null) {
			cachedTransform = transformed.toFloat().multiply(gramInverse).multiply(transformed);
		}
		double[] values = baseMatrix.multiply(invDistances.subtract(cachedTransform)).multiply(baseMatrix.toFloat()).add(fm.toFloat().multiply(gramInverse).multiply(fm)).scale(scale).getDoubleData();
		for (int i = 0; i < values.length; i++) {
			values[i] = Math.sqrt(values[i]);
		}
		return values;

	}

	/**
	 * Gets the variogram model associated with this kriging estimate
	 */
	@Override
	public VariogramModel getVariogram() {
		return rawVariogram;
	}

	/**
	 * Gets the value ranges of the trend functions, one array per function.
	 * Index 0 and 1 hold the minimum and maximum value seen, the even indices 2 to 6 the three
	 * smallest and the odd indices 3 to 7 the three largest values seen at the samples.
	 */
	@Override
	public double[][] getInputs() {
		return this.bounds;
	}

	/**
	 * Gets original measurement sets used to create this kriging estimate
	 */
	@Override
	public SamplePoints[] getSamples() {
		return datasets;
	}


	private static String[] messages = {xorToString(toXoredChars("")), xorToString(toXoredChars("")), xorToString(toXoredChars("")), xorToString(toXoredChars("")), xorToString(toXoredChars("")), xorToString(toXoredChars("")), xorToString(toXoredChars("")), xorToString(toXoredChars("")), xorToString(toXoredChars("")), xorToString(toXoredChars("")), xorToString(toXoredChars("")), xorToString(toXoredChars("")), xorToString(toXoredChars("")), xorToString(toXoredChars("")), xorToString(toXoredChars("")), xorToString(toXoredChars("")), xorToString(toXoredChars("")), xorToString(toXoredChars("")), xorToString(toXoredChars("")), xorToString(toXoredChars(""))};

	private static char[] toXoredChars(String st) {
		char[] chs = st.toCharArray();
		if (chs.length == 1) {
			chs[0] ^= 'v';
		}
		return chs;
	}

	private static String xorToString(char[] intArry) {
		char[] decoded = intArry;
		int len = decoded.length;
		for (int i = 0; len > i; i++) {
			switch (i % 5) {
			case 0:
				decoded[i] ^= '7';
				break;
			case 1:
				decoded[i] ^= '>';
				break;
			case 2:
				decoded[i] ^= ':';
				break;
			case 3:
				decoded[i] ^= '\u000e';
				break;
			default:
				decoded[i] ^= 'v';
				break;
			}
		}
		return new String(decoded).intern();
	}
}
