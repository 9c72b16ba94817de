/*
 * Builds a kriging model whose trend terms are a constant plus each given trend function wrapped
 * with a kriging predictor of unit values, then forwards every prediction and matrix query to that
 * model. The public constructors chain to one that picks the inner model: a plain Kriging3 when no
 * reference sample points are given, otherwise a BlendedKrigingModel that also gets the samples.
 * The overridden methods read no state but delegate.
 */
package com.valrinix.lib.math.kriging;

import com.valrinix.lib.math.Matrix;
import com.valrinix.lib.math.kriging.variograms.AnisotropicVariogramParameters;
import com.valrinix.lib.math.kriging.variograms.VariogramModel;
import com.valrinix.process.function.ConstantOneFunction;
import com.valrinix.process.function.Function2;

import java.util.ArrayList;
import java.util.List;

public class ExternalDriftKriging extends Kriging3 {

	/**
	 * Stays null after the protected constructor, so the forwarding methods then throw
	 * NullPointerException.
	 */
	Kriging3 delegate;
	private Matrix lastMatrix;

	protected ExternalDriftKriging () {} 	

	public ExternalDriftKriging (VariogramModel diffVariogramFittedToResiduals, List diffTrend, double[] yhats, double[][] originalData) {
		// Takes ranges[0] and ranges[1] from the variogram's own major and minor ranges.
		this(diffVariogramFittedToResiduals, new double[]{diffVariogramFittedToResiduals.getMajorRange(), diffVariogramFittedToResiduals.getMinorRange()}, diffTrend, yhats, originalData);
	}

	public ExternalDriftKriging (VariogramModel diffVariogramFittedToResiduals, double[] ranges, List diffTrend, double[] yhats, double[][] originalData) {
		this(diffVariogramFittedToResiduals, ranges, diffTrend, null, yhats, originalData);
	}

	/**
	 * Every trend function other than the constant one is wrapped together with a kriging
	 * predictor of unit values built with the given ranges. Without reference sample points
	 * a plain kriging is used, otherwise a blended one.
	 *
	 * @param diffVariogramFittedToResiduals
	 * @param ranges
	 * @param diffTrend
	 * @param refSamplePoints
	 * @param yhats
	 * @param originalData
	 */
	public ExternalDriftKriging (VariogramModel diffVariogramFittedToResiduals, double[] ranges, List diffTrend, SamplePoints[] refSamplePoints, double[] yhats, double[][] originalData) {
		boolean singleStep = SamplePoints.singleStep;
		// Keeps the fitted variogram's type, sill and nugget but uses ranges[0] as major and
		// ranges[1] as minor range, so ranges needs at least two entries.
		VariogramModel diffParams = AnisotropicVariogramParameters.create(diffVariogramFittedToResiduals.getType(), ranges[0], ranges[1], diffVariogramFittedToResiduals.getSill(), diffVariogramFittedToResiduals.getNugget()).toVariogram();
		double[] offsets = new double[yhats.length];
		// With singleStep false, each data point gets the value 1.0 for the predictor below; with
		// it set, only the first does and the rest stay 0.
		for (int i = 0, len = yhats.length; i < len; ++i) {
			offsets[i] = 1D;
			if (singleStep) {
				break;
			}
		}
		KrigingPredictor residualOfResidualsModel = new KrigingPredictor(diffParams, offsets, originalData);
		List newFunctions = new ArrayList();
		// The constant term goes first. Trend entries equal to ConstantOneFunction.INSTANCE are
		// skipped so it isn't added twice, and every other entry shares the one residual
		// predictor.
		newFunctions.add(new ConstantOneFunction());
		for (Function2 origTrendFunction : (List<Function2>) diffTrend) {
			if (!origTrendFunction.equals(ConstantOneFunction.INSTANCE)) {
				newFunctions.add(new BoundedKrigingFunction(residualOfResidualsModel, origTrendFunction));
			}

			if (singleStep) {
				break;
			}
		}
		if (refSamplePoints == null || refSamplePoints.length == 0) {
			delegate = new Kriging3(diffVariogramFittedToResiduals, newFunctions, yhats, originalData);
			if (!singleStep) {
				return;
			}
		}
		// Two rows of originalData give 2D samples, and any other count reads three rows; yhats
		// become the sample values.
		SamplePoints residualSamples = originalData.length == 2? new SamplePoints(originalData[0], originalData[1], yhats): new SamplePoints(originalData[0], originalData[1], originalData[2], yhats);
		delegate = new BlendedKrigingModel(diffVariogramFittedToResiduals, newFunctions, residualSamples, refSamplePoints); 
	}

	@Override
	public synchronized Matrix getSystemMatrix() {
		return delegate.getSystemMatrix();
	}

	@Override
	public synchronized Matrix getRhs() {
		return delegate.getRhs();
	}

	@Override
	public double predictSingle(double[] x) {
		return delegate.predictSingle(x);
	}

	@Override
	public double[] predict(double[] x) {
		return delegate.predict(x);
	}

	@Override
	public double[] predictWithVariance(double[] x) {
		return delegate.predictWithVariance(x);
	}

	@Override
	public double predictValue(double[] x) {
		return delegate.predictValue(x);
	}

	@Override
	public synchronized Matrix getCoefficients() {
		return delegate.getCoefficients();
	}

	@Override
	public VariogramModel getVariogram() {
		return delegate.getVariogram();
	}

	@Override
	public double[][] getSupportPoints() {
		return delegate.getSupportPoints();
	}

	@Override
	public double[] predictValues(double[][] xx) {
		return delegate.predictValues(xx);
	}

	@Override
	public double[] predictEach(double[][] testPoints) {
		return delegate.predictEach(testPoints);
	}
}
