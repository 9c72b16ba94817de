/*
 * Combines a primary kriging interpolator fitted on one sample set with a second interpolator
 * fitted on residuals from a merged sample set. The constructor first builds the primary model
 * from modelData. It then joins modelData with every broadData series, pulls each broad value
 * toward the primary model's prediction with a smoothstep weight, subtracts the primary prediction
 * from every merged value, and fits the residual model on what remains. predictValues adds the
 * residual and primary predictions, while the other accessors and predictors use only the primary
 * model, and the single-point predict methods throw.
 */
package com.valrinix.lib.math.kriging;

import com.valrinix.lib.math.Matrix;
import com.valrinix.lib.math.kriging.variograms.VariogramModel;
import com.valrinix.util.serialisation.Memento;

import java.util.ArrayList;
import java.util.List;

public class BlendedKrigingModel extends Kriging3 {
	/**
	 * Primary interpolator, fitted on modelData with the wave list; element (0,0) of its
	 * weights(point) result serves as its point prediction.
	 */
	private KrigingInterpolator model;
	/**
	 * Interpolator fitted on the merged samples minus the primary prediction, built with an empty
	 * wave list.
	 */
	private KrigingInterpolator residualModel;

	@Override
	public Matrix getCoefficients() {
		return this.model.getWeightMatrix();
	}

	@Override
	public double[] predict(double[] point) {
		throw new UnsupportedOperationException(strings[0]);
	}

	@Override
	public double[] predictWithVariance(double[] point) {
		throw new UnsupportedOperationException(strings[0]);
	}

	@Override
	public double[] predictValues(double[][] positions) {
		boolean debugFlag = SamplePoints.debugFlag;
		double[] predictions = new double[positions.length];

		for (int i = 0; i < positions.length; i++) {
			// Residual prediction plus primary prediction; e.g. a residual of 0.4 and a primary
			// value of 2.1 give 2.5.
			predictions[i] = this.residualModel.predict(positions[i])[0];
			predictions[i] += this.model.weights(positions[i]).getDoubleValue(0, 0);
			if (debugFlag) {
				break;
			}
		}

		return predictions;
	}

	@Override
	public double predictValue(double[] position) {
		// Primary model only, without the residual correction that predictValues adds.
		return this.model.weights(position).getDoubleValue(0, 0);
	}

	@Override
	public Matrix getSystemMatrix() {
		return this.model.getCovarianceMatrix();
	}

	@Override
	public Matrix getRhs() {
		return this.model.getTrendMatrix();
	}

	@Override
	public double predictSingle(double[] point) {
		throw new UnsupportedOperationException(strings[1]);
	}

	@Override
	public double[][] getSupportPoints() {
		return this.model.getInputs();
	}

	@Override
	public VariogramModel getVariogram() {
		return this.model.getVariogram();
	}

	@Override
	public double[] predictEach(double[][] positions) {
		boolean debugFlag = SamplePoints.debugFlag;
		double[] predictions = new double[positions.length];
		for (int i = 0; i < positions.length; i++) {
			predictions[i] = this.model.weights(positions[i]).getDoubleValue(0, 0);
			if (debugFlag) {
				break;
			}
		}
		return predictions;
	}

	public BlendedKrigingModel(VariogramModel variogram, List waves, SamplePoints modelData,
			SamplePoints[] broadData) {
		super();
		boolean debugFlag = SamplePoints.debugFlag;

		boolean is2D = modelData.is2D();

		// total counts all merged points so the coordinate and value arrays below are sized once.
		int total = modelData.size();
		for (int i = 0; i < broadData.length; i++) {
			// Every broad series must share modelData's 2D or 3D layout, because all merged points
			// go into one set of coordinate arrays.
			if (is2D != broadData[i].is2D()) {
				throw new RuntimeException(strings[3]);
			}
			total += broadData[i].size();
			if (debugFlag) {
				int counter = Memento.counter;
				counter++;
				Memento.counter = counter;
				break;
			}
		}
		// Built before merging because the blending loop below queries it at every broad point.
		this.model = new KrigingInterpolator(variogram, new Matrix(new double[] { 1.0D }, 1, 1), 0.0D, waves,
				new SamplePoints[] { modelData });

		double[] xNew = new double[total];
		double[] yNew = new double[total];
		double[] zNew = new double[total];
		double[] valuesNew = new double[total];

		int pos = 0;
		for (int i = 0; i < modelData.size(); i++) {
			xNew[pos] = modelData.xs[i];
			yNew[pos] = modelData.ys[i];
			// In 2D, zNew stays zero and is never used to form a point.
			if (!is2D) {
				zNew[pos] = modelData.zs[i];
			}
			valuesNew[pos] = modelData.values[i];
			pos++;
			if (debugFlag) {
				break;
			}
		}
		for (int i = 0; i < broadData.length; i++) {
			for (int j = 0; j < broadData[i].size(); j++) {
				// lambda runs from 1/n up to 1 within each series; for n=4 it gives 0.25, 0.5,
				// 0.75 and 1.0, so the weights are 0.15625, 0.5, 0.84375 and 1.0, and the last
				// point of every series takes the model value exactly.
				double lambda = (double) (j + 1) / broadData[i].size();
				// Smoothstep weight: later points of each series lean more on the model
				double weight = lambda * lambda * (3.0D - 2.0D * lambda);
				xNew[pos] = broadData[i].xs[j];
				yNew[pos] = broadData[i].ys[j];
				if (!is2D) {
					zNew[pos] = broadData[i].zs[j];
				}
				double[] pt = is2D ? new double[] { xNew[pos], yNew[pos] }
						: new double[] { xNew[pos], yNew[pos], zNew[pos] };

				double modelValue = this.model.weights(pt).getDoubleValue(0, 0);

				// Linear mix of observed and model values; weight 0.5 with observed 10 and model 6
				// gives 8.
				valuesNew[pos] = (broadData[i].values[j] * (1.0D - weight) + modelValue * weight);

				pos++;
				if (debugFlag) {
					break;
				}
			}
			if (debugFlag) {
				break;
			}
		}

		// Every slot must be filled; this is checked only when assertions are enabled.
		assert pos == total : strings[2];

		// The primary prediction is removed from every merged value, including the modelData
		// points, so the residual model only learns what the primary model misses; the last point
		// of each broad series ends with a residual of 0.
		for (int i = 0; i < total; i++) {
			double[] pt = is2D ? new double[] { xNew[i], yNew[i] } : new double[] { xNew[i], yNew[i], zNew[i] };
			double expected = this.model.weights(pt).getDoubleValue(0, 0);
			valuesNew[i] -= expected;
			if (debugFlag) {
				break;
			}
		}

		// The 3-argument constructor is used for 2D data and the 4-argument one for 3D data.
		SamplePoints residuals = is2D ? new SamplePoints(xNew, yNew, valuesNew)
				: new SamplePoints(xNew, yNew, zNew, valuesNew);
		this.residualModel = new KrigingInterpolator(variogram, new Matrix(new double[] { 1.0D }, 1, 1), 0.0D,
				new ArrayList(), new SamplePoints[] { residuals });
	}

	/**
	 * Message texts: index 0 for the unsupported predict methods, 1 for predictSingle, 2 for the
	 * count assertion, and 3 for a dimension mismatch.
	 */
	private static String[] strings = { decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")) };

	private static char[] decodeChars(String value) {
		char[] cs = value.toCharArray();
		if (cs.length ==  1) {
			cs[0] = ((char) (cs[0] ^ 0x3F));
		}
		return cs;
	}

	/**
	 * XORs each character in place with one of five fixed keys, chosen by position mod 5, then
	 * interns the result.
	 */
	private static String decodeString(char[] chars) {
		int i = chars.length;
		char[] cs = chars;
		int j = 0;
		while (i > j) {
			int k = cs[j];
			switch (j % 5) {
			case 0:
				k = (char) (k ^ 0x35);
				break;
			case 1:
				k = (char) (k ^ 0x08);
				break;
			case 2:
				k = (char) (k ^ 0x3D);
				break;
			case 3:
				k = (char) (k ^ 0x13);
				break;
			default:
				k = (char) (k ^ 0x3F);
			}
			cs[j] = ((char) k);

			j++;
		}
		return new String(cs).intern();
	}
}
