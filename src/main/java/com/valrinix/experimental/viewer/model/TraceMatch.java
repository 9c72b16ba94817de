/*
 * Compares a model trace with a reference trace over a chosen range and summarises the fit as
 * correlation, misfit, lag, scale, phase and signal-to-noise. Each comparing entry point first
 * calls align, which combines the two sample axes, restricts the result to the range and resamples
 * both grids onto that common axis. compare and compareWithSpectrum compute the metrics from the
 * aligned values, and compareWithSpectrum also builds a TraceCorrelationFunction from accumulated
 * sums. match and its primary and secondary shortcuts instead return a CombinerFunction that
 * applies an F3 operator to the aligned float arrays.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SentinelBase;
import com.valrinix.lib.math.MonomialTable;
import com.valrinix.util.BooleanBinding;
import com.valrinix.util.Range2;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.vector.SignalMath;
import com.valrinix.util.math.vector.SpectralMath;
import com.valrinix.util.math.vector.VectorMath;

import fj.F;
import fj.F3;
import fj.P;
import fj.P3;

public class TraceMatch {

	public final float correlation;
	public final float misfit;
	public final float lag;
	public final float scale;
	public final float phase;
	public final float signalToNoise;

	/**
	 * compare leaves this null; compareWithSpectrum sets it to the correlation function unless
	 * fastLinear is set.
	 */
	public final F transform;

	/**
	 * These operators are handed to match by primaryMatch and secondaryMatch.
	 */
	static final F3 primaryMatcher = new FloatArrayScaler();
	static final F3 secondaryMatcher = new ScaleVectorFunction();

	public TraceMatch(float correlation, float misfit, float lag, float scale, float phase, float signalToNoise, F transform) {
		this.correlation = correlation;
		this.misfit = misfit;
		this.lag = lag;
		this.scale = scale;
		this.phase = phase;
		this.signalToNoise = signalToNoise;
		this.transform = transform;
	}

	/**
	 * interpolate samples within the range r
	 * perform a regression of the model trace to the reference trace
	 */
	public static TraceMatch compare(Grid2D model, Grid2D reference, Range2 r, boolean conformToModel, boolean fastLinear) {

		// A null from align, caused by a null argument, no common axis or disjoint spans, ends the
		// comparison with null.
		P3<Grid2D, Grid2D, Series> p = align(model, reference, r, conformToModel);
		if (p == null) return null;

		// Both double and float copies are read, because the metrics use doubles while
		// fitCoefficients takes floats with the reference trace first.
		double temp[] = p._1().getDoubleValues();
		double meas[] = p._2().getDoubleValues();
		float temp0[] = p._1().getFloatValues();
		float meas0[] = p._2().getFloatValues();
		Series sample = p._3();

		if (temp != null && meas != null) {

			// With fastLinear set, the Pearson correlation is skipped and reported as NaN.
			float rho = fastLinear? Float.NaN : (float) SignalMath.pearsonCorrelation(temp, meas);

			float misfit = (float) MathUtil.rmsDifference(temp, meas);

			float lag = (float) MathUtil.projection(temp, VectorMath.difference(temp, meas));     // obviously an absurd way of finding lag

			// Index 0 of the fit is multiplied by the sample step to give scale, index 1 is phase
			// and index 2 is signal-to-noise. For example, a coefficient of 0.4 on a step of 5
			// gives a scale of 2.0.
			float[] coeffs = SpectralMath.fitCoefficients(meas0, temp0);
			float phase = coeffs[1];
			float scale = coeffs[0] * (float) sample.getStep();
			float snr = coeffs[2];

			return new TraceMatch(rho, misfit, lag, scale, phase, snr, null);
		}

		return null;
	}

	public static TraceMatch compareWithSpectrum(Grid2D model, Grid2D reference, Range2 r, boolean conformToModel, boolean fastLinear) {

		P3<Grid2D, Grid2D, Series> p = align(model, reference, r, conformToModel);
		if (p == null) return null;

		double temp[] = p._1().getDoubleValues();
		double meas[] = p._2().getDoubleValues();
		Series sample = p._3();

		if (temp != null && meas != null) {

			// The step is read once and later multiplies the first fit coefficient to give scale.
			float step = (float) sample.getStep();
			float rho = fastLinear? Float.NaN : (float) SignalMath.pearsonCorrelation(temp, meas);

			TraceCorrelationFunction tcf = null;
			if (!fastLinear) {
				// The first cross-term element supplies one sum directly, and the reference is
				// also shifted by 90 degrees to feed the paired sums below.
				double[] correlatedData = SpectralMath.crossTerms(temp, meas);
				double meas90[] = SpectralMath.phaseShift(meas, 90);

				// tempmeas takes pairs of (model value, shifted reference value) and secondfit
				// takes single reference values; their sums are read back below by exponent
				// vectors whose positions follow that accumulation order.
				MonomialTable tempmeas = new MonomialTable(2, 2);
				MonomialTable secondfit = new MonomialTable(2, 1);
				int tempLength = temp.length;

				// accumulate only the samples where both traces are defined (not NaN)
				int j = 0;
				for (int i = 0; i < tempLength; ++i) {
					// x == x is false only when x is NaN.
					if (temp[i] == temp[i] && meas[i] == meas[i]) {
						tempmeas.accumulate(new double[]{temp[i], meas90[i]});
						secondfit.accumulate(new double[]{meas[i]});
						// j counts only the kept pairs, so the correlation function receives the
						// number of usable samples rather than the array length.
						++j;
					}
				}

				double tempScb = tempmeas.getSum(new int[]{1,0});
				double measScb = secondfit.getSum(new int[]{1});
				double tempSbb = tempmeas.getSum(new int[]{0,1});
				double tempSaa = correlatedData[0];
				double cross = tempmeas.getSum(new int[]{1,1});
				double phaseShiftSaa = tempmeas.getSum(new int[]{2,0});
				double phaseShiftProduct = secondfit.getSum(new int[]{2});
				double phaseShiftSbb = tempmeas.getSum(new int[]{0,2});

				tcf = new TraceCorrelationFunction(phaseShiftSaa, phaseShiftProduct, phaseShiftSbb, tempSaa, cross, tempScb, measScb, tempSbb, j);
			}

			// Misfit is the RMS difference over the aligned arrays and does not depend on
			// fastLinear.
			float misfit = (float) MathUtil.rmsDifference(temp, meas);

			float lag = (float) MathUtil.projection(temp, VectorMath.difference(temp, meas));     // obviously an absurd way of finding lag

			// Unlike compare, this fit runs on double arrays, again with the reference first.
			double[] coeffs = SpectralMath.fitCoefficients(meas, temp);
			float phase = (float) coeffs[1];
			float scale = (float) (coeffs[0] * step);
			float snr = (float) coeffs[2];

			return new TraceMatch(rho, misfit, lag, scale, phase, snr, tcf);
		}

		return null;
	}

	public static F primaryMatch(Grid2D model, Grid2D reference, Range2 r) {
		return match(model, reference, r, primaryMatcher);
	}

	public static F secondaryMatch(Grid2D model, Grid2D reference, Range2 r) {
		return match(model, reference, r, secondaryMatcher);
	}

	public static F match(Grid2D model, Grid2D reference, Range2 r, F3 operator) {

		// Alignment here always conforms to the model.
		P3<Grid2D, Grid2D, Series> p = align(model, reference, r, true);
		if (p == null) return null;

		float temp0[] = p._1().getFloatValues();
		float meas0[] = p._2().getFloatValues();
		// The combiner receives the step with the reference array before the model array, the same
		// order that fitCoefficients gets in compare.
		float step = (float) p._3().getStep();

		// If either aligned grid has no float values, the result is null.
		if (temp0 != null && meas0 != null) {
			return new CombinerFunction(operator, step, meas0, temp0);
		}

		return null;
	}

	private static P3<Grid2D, Grid2D, Series> align(Grid2D model, Grid2D reference, Range2 r, boolean conformToModel) {

		// A null argument yields null instead of an exception.
		if (model == null || reference == null || r == null) return null;

		// Both bases must be Series instances, or the cast fails.
		Series modelSample = (Series) model.getBase();
		Series refSample = (Series) reference.getBase();

		// A null combined axis means the traces cannot be put on a shared axis.
		Series intersection = modelSample.multiply(refSample).rescale(r.getStart(), r.getEnd());

		if (intersection == null) return null;

		// When the combined axis is empty but the spans touch or overlap, a fallback axis is built
		// over the model's domain. It runs from the smallest to the largest of both spans and the
		// range, with as many samples as the longer trace. For example, spans of 0–1000 and
		// 200–1200, a range of 0–1100, and 201 and 241 samples give an axis from 0 to 1200 with
		// 241 samples.
		if (intersection.size() == 0) {
			// no overlap
			if (modelSample.getMax() < refSample.getMin() || refSample.getMax() < modelSample.getMin()) return null;

			float min = MathUtil.minOf(new float[]{(float) modelSample.getMin(), (float) refSample.getMin(), r.getMinFloat()});
			float max = MathUtil.maxOf(new float[]{(float) modelSample.getMax(), (float) refSample.getMax(), r.getMaxFloat()});
			intersection = Axis2.ofCount(modelSample.getDomain(), min, max, Math.max(modelSample.size(), refSample.size()));
		}


		// Both grids are resampled with the same interpolation method so their values line up
		// sample for sample.
		FunctionFactories interpolationMethod = conformToModel? FunctionFactories.CONFORMING : FunctionFactories.NON_CONFORMING;

		Grid2D modelInterpolation = resample(model, intersection, interpolationMethod);
		Grid2D refInterpolation = resample(reference, intersection, interpolationMethod);

		return P.p(modelInterpolation, refInterpolation, intersection);
	}

	/**
	 * Demonstration that builds a half-circle pulse and a descending ramp centred on index 50,
	 * plots their cross terms alongside 90 and 45 degree phase-shifted copies, then compares the
	 * pulse with the ramp on two linear time axes over the range 0–1200 and prints the result.
	 */
	public static void main(String[] args) {

		float[] temp = new float[241];
		float[] meas = new float[201];

		double sum = 0;
		int j = 0;
		for (int i = 0; i < meas.length; ++i) {
			// Inside |i − 50| < 20 the pulse is sqrt(400 − (i − 50)²)/20, peaking at 1.0 at i =
			// 50, and the ramp falls from 1.95 to 0.05. Elements 201–240 of temp stay zero because
			// the loop only runs to meas.length.
			temp[i] = (float) (Math.abs(i - 50) < 20? Math.sqrt(400 - (i - 50) * (i - 50)) : 0) / 20      ;
			meas[i] = (float) (Math.abs(i - 50) < 20? (20 - (i - 50)) / 20.0 : 0);
			sum += temp[i];
			++j;
		}

		for (int i = 0; i < j; ++i) {
		}

		float[] meas0 = SpectralMath.phaseShift(temp, 90);
		float[] meas1 = SpectralMath.phaseShift(temp, 45);

		float[] tw = SpectralMath.crossTerms(temp, temp);
		float[] zy = SpectralMath.crossTerms(meas1, meas1);
		float[] sz = SpectralMath.crossTerms(temp, meas0);
		float[] yo = SpectralMath.crossTerms(meas0, meas0);

		System.out.println(VectorMath.sumFloats(temp) + label);


		BooleanBinding.showFloatSeries(new float[][]{tw, zy, sz, yo, temp, meas1, meas0});

		TraceMatch test = compare(FloatSeries.fromValues(new LinearAxis(MillisecondUnit.DEFAULT, 0,1200,5), SentinelBase.NONE, temp),
				FloatSeries.fromValues(new LinearAxis(MillisecondUnit.DEFAULT, 0,1200,6), SentinelBase.NONE, meas), new Range2(0d,1200d), true, false);
		System.out.println(test);

	}

	/**
	 * Concatenates each MetricType name directly followed by its value from metricFunction, with a
	 * space after each pair.
	 */
	@Override
	public String toString() {
		String s = "";
		for (MetricType mc: MetricType.values()) {
			s += mc + "" + metricFunction(mc).f(this) + " ";
		}

		return s;
	}

	/**
	 * A grid already on the target axis is returned unchanged. With an equal step the grid is only
	 * rebased by the target's transform and size, with no interpolation; otherwise the factory
	 * interpolates it onto the new axis. When assertions are enabled, the result's base is checked
	 * against the target.
	 */
	private static Grid2D resample(Grid2D magazine, Series newSample, FunctionFactories factory) {
		Series oldSample = (Series) magazine.getBase();

		if (!oldSample.equals(newSample)) {
			if (oldSample.getStep() == newSample.getStep()) {
				magazine = magazine.rebaseTo(oldSample.transform(newSample.getTransform()), newSample.size());
			} else magazine = factory.toFunction(magazine).resample(newSample);
		}

		assert magazine.getBase().equals(newSample);

		return magazine;
	}

	/**
	 * Builds a merge operator that can be passed to match; both flags go straight to
	 * SampleMergeFunction.
	 */
	public static F3 createMatcher(boolean scale, boolean add) {
		return new SampleMergeFunction(scale, add);
	}

	/**
	 * Each call returns a new ValueSelector for the component; the static fields below keep one
	 * selector for each listed metric.
	 */
	public static F metricFunction(MetricType component) {
		return new ValueSelector(component);
	}


	public static final F crossCorrelationFunction = metricFunction(MetricType.CrossCorrelation);
	public static final F misfitFunction = metricFunction(MetricType.MisFit);
	public static final F signalToNoiseFunction = metricFunction(MetricType.SignalToNoise);
	public static final F lagFunction = metricFunction(MetricType.Lag);
	public static final F phaseFunction = metricFunction(MetricType.Phase);
	public static final F scaleFunction = metricFunction(MetricType.Scale);

    private static String label = decodeString(decodeChars(""));

    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x6d;
        }
        return chars;
    }

    // reverses the XOR encoding of the string constants with a repeating five-value key
    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
