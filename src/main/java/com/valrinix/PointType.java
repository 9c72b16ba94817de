/*
 * Static factories and helpers for sample grids and curve functions. The factories wrap their
 * arguments in small function objects. The helpers turn log curves and seismic curves into Grid2D
 * samples on an axis, combine pairs and triples of samples that share an axis, and clamp, filter
 * or invert values. They can also resample two samples onto a common time axis to compare them.
 * Many helpers return null for a null input or mismatched axes, so a missing sample propagates
 * instead of throwing. Named thunks get their names from input names plus suffixes held in
 * strings.
 */
package com.valrinix;

import com.valrinix.earth.curve.Curve;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.earth.velocity.VelocityModel;
import com.valrinix.earth.well.Well;
import com.valrinix.earth.well.Well3;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Functions2;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.AbstractSampleRange;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.DoubleArraySample1D;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.DefaultNamedUnit;
import com.valrinix.experimental.seismic.DefaultUnit;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicDifference;
import com.valrinix.experimental.seismic.SeismicMarker;
import com.valrinix.experimental.seismic.SpeedType;
import com.valrinix.experimental.seismic.VelocityType2;
import com.valrinix.experimental.viewer.model.SampleProvider;
import com.valrinix.util.DoubleRange;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.Thunk;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.math.vector.BandEdges;
import com.valrinix.util.math.vector.VectorFilters;
import com.valrinix.util.math.vector.Transform;

import fj.F;
import fj.F2;
import fj.F3;
import fj.F4;

import org.jscience.physics.quantities.Duration;
import org.jscience.physics.units.Unit;

public class PointType {
	
	/**
	 * The synthesis duration used by sampleFromWell, parsed once at class load from a decoded
	 * string.
	 */
	private static final Duration duration = (Duration) Duration.valueOf(decode(prepare("")));

	/**
	 * The default interpolation factories used by resampleAndCompare.
	 */
	public static final FunctionFactories processor = FunctionFactories.DEFAULT;

	public static F createUnitConverter(final Unit fromUnit, final Unit toUnit) {
		return new CurveUnitConverter(fromUnit, toUnit);
	}

	public static F3 createBinaryOpA() {		
		return new BinaryOpA();
	}

	public static F3 createBinaryOpB() {		
		return new BinaryOpB();
	}

	public static F3 createBinaryOpC() {
		return new BinaryOpC();
	}

	public static F2 createFlaggedOp(Well target, boolean limit) {	
		return new SampleCombiner3(target, limit);
	}

	/**
	 * The argument order changes here: wellSet comes first in the SampleLoader constructor.
	 */
	public static F2 createFlaggedOpWithContext(Well context, boolean limit, ReferenceCounter wellSet) {	
		return new SampleLoader(wellSet, context, limit);
	}

	public static F3 createBinaryOpD() {		
		return new BinaryOpD();
	}

	public static F4 createRangeOp(float rangeStart, float rangeEnd) {
		return new ViewerFactory2(rangeStart, rangeEnd);
	}

	/** The trace at the well of the track a request names, from the well's track traces and the tracks. */
	public static F3 createDefault() {
		return new NamedTrackTrace();
	}

	public static F3 createBinaryOpE() {	
		return new ViewerTripleMapper();
	}

	public static F2 createUnaryOp() {
		return new UnaryOp();
			}
	
	/**
	 * Wraps the curve's values on the curve's own axis, with curves as the value type.
	 */
	public static Grid2D sampleFromCurve(CurveProvider curves, UniformSampleCurve curveData) {
		SampledAxis timeSeries = curveData.getAxis2();
		Grid2D samples = DoubleArraySample1D.create(timeSeries, curves, curveData.getValues());
		return samples;
	}

	private static Grid2D sampleFromLogCurve(LogCurve curve, Unit unit,
			final CurveProvider curveProvider, final SampledAxis depthAxis) {
		// A null curve gives a null sample, so a missing log becomes a missing slot in the
		// combined result.
		if (curve == null ) return null;
		return DoubleArraySample1D.create(depthAxis, curveProvider, curve.getValues());
	}	
	
	public static Grid2D sampleFromWell(Well3 well, LogCurve s, CurveProvider curves) {		
		// Synthesizes a time-sampled curve from the log using the class-wide duration, then wraps
		// it as sampleFromCurve does.
		UniformSampleCurve curveData = well.synthesize(s, duration);
		SampledAxis timeSeries = curveData.getAxis2();
		Grid2D samples = DoubleArraySample1D.create(timeSeries, curves, curveData.getValues());
		return samples;
	}
	
	public static Curve toCurveData(final Grid2D samples) {
		if (samples == null) return null;
		Series series = null;
			
		SampledAxis axis = samples.getAxis();
		Grid2D series2d;
		// A Series axis is used as it is. Any other axis is resampled with constant interpolation
		// at four times its point count, so 250 points become 1000, giving a regular step and
		// start for the curve below.
		if (axis instanceof Series) {
			series2d = samples;
		} else {
			// Resample onto a regular axis four times as dense
			Axis2 newRange = Axis2.create(axis.getUnit(), axis.getStart(), axis.getEnd(), axis.getCount() * 4);
			FunctionFactories curveProvider = FunctionFactories.CONSTANT;
			series2d = curveProvider.interpolate(samples).sample(newRange);
		}

		// The cast relies on both branches above leaving a Series axis.
		series = (Series) series2d.getAxis();
		// The axis step and start are read as milliseconds when building the curve's sampling
		// interval and start time.
		UniformSampleCurve curveData = new UniformSampleCurve(series2d.getDoubleValues(), (Duration) Duration.valueOf(series.getStep(), GeophysicsUnits.MILLISECONDS), 
																		(Duration) Duration.valueOf(series.getStart(), GeophysicsUnits.MILLISECONDS));
		
		return curveData; 
	}

	public static Grid2D intersectSamples(final Grid2D s1,
			final Grid2D s2) {
		// Null unless both samples exist and share an axis; note that s2 is passed before s1.
		return (s1 != null && s2 != null && s1.getAxis().equals(s2.getAxis())) ? new CombinedSample<
				Grid2D, Grid2D>
				(DefaultNamedUnit.INSTANCE, s2, s1) : null;
	}

	/**
	 * Unions two samples 
	 */
	public static Grid2D unionSamples(final Grid2D s1, final Grid2D s2) {
		// Same checks as intersectSamples, combined under SeismicMarker, again with s2 first.
		return (s1 != null && s2 != null && s1.getAxis().equals(s2.getAxis())) ? new CombinedSample<
				Grid2D, Grid2D>(SeismicMarker.INSTANCE, s2, s1 ) : null;
	}
	
	public static Grid2D differenceSamples(final Grid2D s1, final Grid2D s2) {
        // This keeps the s1, s2 order and wraps the combination in an indexed sample with index 5.
        return (s1 != null && s2 != null && s1.getAxis().equals(s2.getAxis())) ? indexedSample(5, new CombinedSample<Grid2D, Grid2D>(SeismicDifference.INSTANCE, s1, s2))
                                                                          : null;
	}

	public static F2 createPairOpG() {
		return new TracePairCombiner();
	}

	public static F2 createPairOpH() {
		return new TraceConcatenator();
	}

	public static F2 createPairOpI() {
		return new PairOpI();
	}

	public static F2 createPairOpJ() {
		return new SampleCombiner();
	}

	public static F2 createPairOpK() {
		return new PairMerger();
	}

	public static F createFunctionL() {
		UnitToFeetFactor factor = new UnitToFeetFactor();
		return createMappedFunction(SpeedType.METRES_PER_SECOND_TYPE, factor);
	}

	public static F createFunctionM() {
		UnitToFeetFactor factor = new UnitToFeetFactor();
		return createMappedFunction(VelocityType2.METRES_PER_SECOND, factor);
	}

	public static F createMappedFunction(CurveProvider curveProvider, F f) {
		return new MappedFunction(curveProvider, f);
	}

	public static F createDefaultMappedFunction(
			CurveProvider curveProvider) {
		// A constant function that returns 1.0 for every input serves as the factor.
		F pixelFunction = Functions2.constant(Float.valueOf(1.0F));
		return createMappedFunction(curveProvider, pixelFunction);
	}

	static Grid2D indexedSample(final int v, final Grid2D s) {
		// A null sample passes through as null; otherwise the wrapper keeps the sample's axis and
		// value type.
		return s == null ? null : new ScaledSampleSeries(s.getAxis(), s.getValueType(), s, v);
	}

	public static F createHeadFunction(final CurveProvider curveGetter) {
		return new SampleMapper(curveGetter);	
	}
	

	public static SampleProvider combineThreeSamples(final Grid2D sample1, final Grid2D sample2, final Grid2D sample3) {		
		// The first slot pairs sample1 with sample3, and the second gets unionSamples of sample2
		// and sample3. Each slot is null unless both samples exist and share sample3's axis.
		// sample3 itself is passed in every case.
		Grid2D intersect = sample1 != null && sample3 != null && sample1.getAxis().equals(sample3.getAxis()) ? intersectSamples(sample1, sample3) : null;
		Grid2D difference = sample2 != null && sample3 != null && sample2.getAxis().equals(sample3.getAxis()) ? unionSamples(sample2, sample3) : null;
		return new TripleTraceSource(intersect, difference, sample3);
	}
	
	/** combineThreeSamples over the primary samples of two products. */
	public static SampleProvider combineThreeSamples(final SampleProvider first, final SampleProvider second, final Grid2D reference) {
		return combineThreeSamples(first.getSample(), second.getSample(), reference);
	}

	@SuppressWarnings("unchecked")
	private static SampleProvider combineThreeLogCurves(final LogCurve sonic, final LogCurve density, final LogCurve densitySample, SampledAxis axis) {
		// Each log curve is placed on the shared axis with its own value type; a missing curve
		// leaves a null slot.
		Grid2D p_sample1 = sampleFromLogCurve(sonic, GeophysicsUnits.VELOCITY, SpeedType.METRES_PER_SECOND_TYPE, axis);
		Grid2D t_sample2 = sampleFromLogCurve(density, GeophysicsUnits.VELOCITY, VelocityType2.METRES_PER_SECOND, axis);
		Grid2D s_sample3 = sampleFromLogCurve(densitySample, GeophysicsUnits.DENSITY, DefaultUnit.INSTANCE, axis);
		SampleProvider sonicResult = combineThreeSamples(p_sample1, t_sample2, s_sample3);			
		return sonicResult;
	}

	public static ValueWrapper applyMappedGraph(final ValueWrapper t, final CurveProvider curveGetter) {
		// The thunk is named t.name plus strings[5], and every call builds a new named thunk.
		return Thunk.named(t.name + PointType.strings[5]).apply(t, new ModelToSampleFunction(curveGetter));
	}

	/** Callers name applyMappedGraph also sampleFromCurve. */
	public static ValueWrapper sampleFromCurve(final ValueWrapper t, final CurveProvider curveGetter) {
		return applyMappedGraph(t, curveGetter);
	}

	public static ValueWrapper applyMappedGraphAlt(
			final ValueWrapper t, final CurveProvider curveGetter) {
		// The same pattern as applyMappedGraph, but with a CurveFunction and the strings[4]
		// suffix.
		return Thunk.named(t.name + PointType.strings[4]).apply(t, new CurveFunction(curveGetter));
	}

	public static Thunk applyConditionalGraph(final boolean command, final ValueWrapper nullValue,
			final Thunk t) {
		// The name is t.name, then strings[0] or strings[2] depending on command, then strings[3];
		// t and nullValue are combined through a SignedScaleFunction.
		return Thunk.named(t.name + (command ? PointType.strings[0] : PointType.strings[2]) + PointType.strings[3]).combine(t, nullValue, new SignedScaleFunction(command));
	}

	public static Grid2D clampSample(final Grid2D sample1, final float minVal,
			final float maxVal) {
		if (sample1 == null) return null;		
		// NaN bounds fall back to 0 and 10000, so clampSample(s, NaN, 50) clamps to 0..50.
		float min = Float.isNaN(minVal) ? 0f : minVal;
		float max = Float.isNaN(maxVal) ? 10000f : maxVal;			
		return sample1.clamp(min, max);	
	}

	public static ValueWrapper applyDirectionalGraph(final boolean direction,
			final ValueWrapper t) {
		// The name starts with strings[1] and takes the same direction suffixes as
		// applyConditionalGraph.
		return Thunk.named(PointType.strings[1] + (direction ? PointType.strings[0] : PointType.strings[2])).apply(t, new SignedSampleFn(direction));
	}

	public static Grid2D transformSample(final Grid2D inputSample,
			final Transform operator) {
		if (inputSample == null || operator == null) return null;
		double[] values = inputSample.getDoubleValues();
		// The values are filtered with parameter 5 before the operator is applied.
		VectorFilters.filter(values, 5d);
		double[] transformed = operator.apply(values);
		// The transformed values are placed on the input's axis with the input's value type.
		return DoubleArraySample1D.create(inputSample.getAxis(), inputSample.getValueType(), transformed);
	}

	public static SampleProvider createCombinedResult(
			final SampleProvider second, final SampleProvider first, final BandEdges operator) {
		// The providers are handed over in first, second order, the reverse of this method's
		// parameters.
		return new CombinedSampleProvider(first, second, operator);
	}

	/**
	 * Invert a log curve
	 * 
	 */
	public static LogCurve invertCurve(final LogCurve input) {
		// The curve is first expressed in slowness units, and each output value is its reciprocal.
		LogCurve clone = input.withUnit(GeophysicsUnits.SLOWNESS);
		double[] newData = new double[clone.size()];
		
		for (int i = 0; i < newData.length; i++) {
			// Double division turns a zero value into infinity rather than throwing.
			newData[i] = 1d / clone.getValue(i);
		}
		
		LogCurve result = new LogCurve(newData);
		// The new curve keeps the link to the source curve of the converted input.
		result.setSourceCurve(clone.getSourceCurve());
		return result;
	}

	public static F createFunctionC(CurveProvider curveSynchroniser) {
		return new CurveFunction(curveSynchroniser);
	}

	public static final F createSampleFunction(final SampledAxis newSeries) {
		return new SampleFunction(newSeries);	
	}
	
	public static final Grid2D alignSamples(final Grid2D sample1, final Grid2D sample2) {	
		// Null when the two axis ranges do not overlap; otherwise the samples are compared only
		// over the overlap.
		DoubleRange intersection = sample1.getAxis().getRange().intersect(sample2.getAxis().getRange());
		return intersection == null ? null : resampleAndCompare(intersection, sample1, sample2);		
	}

	public static final Grid2D resampleAndCompare(
			DoubleRange intersection, final Grid2D inputSample1,
			final Grid2D inputSample2) {
		// The overlap is always resampled to 1024 points, whatever the input sampling.
		int samplingRate = 1024;
		Axis2 newRange = Axis2.create(MillisecondUnit.INSTANCE, intersection.getMin(), intersection.getMax(), samplingRate);
		// Resample both samples onto the common axis, convert each through
		// the velocity model and compare the results
		FunctionFactories curveProvider = processor;
		
		Grid2D resampledSample1 = curveProvider.interpolate(inputSample1).sample(newRange);
		Grid2D resampledSample2 = processor.interpolate(inputSample2).sample(newRange);
		
		double[] values = newRange.getPoints();
		// The step in milliseconds divided by 1000 gives seconds, so 2 ms becomes 0.002 s.
		double samplingRateInSeconds = newRange.getStep() / 1000.0F; // ms to s
		double[] velocityConverted =  VelocityModel.convert(resampledSample1.getValues(), samplingRateInSeconds);
		
		// The first converted sample is built inverted: its converted values form the axis and the
		// time points are its values, so it maps the converted quantity back to time.
		Evaluable sample1 = processor.interpolate(FloatSeries
				.create(AbstractSampleRange.create(DistanceUnit.METRE, velocityConverted), MillisecondUnit.INSTANCE, values));
		
		// The second sample keeps time as its axis, with its converted values in metres.
		Evaluable sample2InTime = processor.interpolate(FloatSeries
				.create(newRange, DistanceUnit.METRE, VelocityModel.convert(resampledSample2.getValues(), samplingRateInSeconds)));
		
		// The two evaluables are compared through a DifferenceMapping, with sample2InTime before
		// sample1, and the result is sampled on the common axis.
		DifferenceMapping sampleComparer = new DifferenceMapping(MillisecondUnit.INSTANCE, MillisecondUnit.INSTANCE, sample2InTime, sample1);
		return sampleComparer.sample(newRange);
	}

	static SampleProvider combineLogCurves(LogCurve sonic, LogCurve density, LogCurve densitySample, SampledAxis axis) {
		return combineThreeLogCurves(sonic, density, densitySample, axis);
	}

	/**
	 * Suffixes for thunk names, read only by applyMappedGraph, applyMappedGraphAlt,
	 * applyConditionalGraph and applyDirectionalGraph.
	 */
	private static final String[] strings = {
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")), 
		decode(prepare("")), 
		decode(prepare("")),
		decode(prepare("")),
	};

	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			// A one-character string gets its char XORed with 0x1a before decode runs.
			chars[0] ^= 0x1a;
		}
		return chars;
	}

	// Decodes an obfuscated string constant
	private static String decode(char[] chars) {
		// Character i is XORed with the key for i % 5: 120, 122, 97, 10 and 26 in turn.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 120;
				break;
			case 1:
				key = 122;
				break;
			case 2:
				key = 97;
				break;
			case 3:
				key = 10;
				break;
			default:
				key = 26;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
