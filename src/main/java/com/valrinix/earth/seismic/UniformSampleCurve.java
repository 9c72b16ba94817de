/*
 * Holds uniformly spaced time samples as a log curve, with a start delay and sample interval
 * mirrored as startValue, step and stopValue in axisUnit, which defaults to milliseconds. Most
 * constructors derive those three numbers through initialize, and the copy constructor copies them
 * directly; convertTo2, setStartDelay and setValues update some of them later. The curve is
 * written out as trace records through getDataSet (used by writeTo and toBytes) or defaultSpacing
 * (used by the buildHeaders methods). It is turned into a sample grid through getSampleMapping,
 * which resample uses. Signal operators run on the curve itself or on a copy, and the listener
 * methods keep nothing.
 */
package com.valrinix.earth.seismic;

import com.valrinix.earth.curve.Curve;
import com.valrinix.earth.curve.Refreshable;
import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.location.core.CoordinateException;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.velocity.VelocityProfile;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.DoubleArraySample1D;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.RegularAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SentinelBase;
import com.valrinix.lib.math.SincInterpolator;
import com.valrinix.romulus.StandardLayout;
import com.valrinix.romulus.core.HeaderKey;
import com.valrinix.romulus.core.HeaderToken;
import com.valrinix.romulus.core.ReadOptions;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.romulus.core.TraceFiles;
import com.valrinix.romulus.core.AbstractRecordWriter;
import com.valrinix.util.MeasureUnits;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.ResettableLazy;
import com.valrinix.util.Visitable;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.math.ParametricCurve;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.math.vector.VectorMath;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.lang.ArrayUtils;
import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.ConversionException;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

public class UniformSampleCurve extends LogCurve {
	private static final long serialVersionUID = 1L;

	private static final Logger logger = Logger.getLogger(UniformSampleCurve.class.getName());

	/**
	 * dataUnit is the unit of the sample values and starts dimensionless; axisUnit is the unit of
	 * the time axis.
	 */
	private Unit dataUnit = Unit.ONE;
	private Unit axisUnit;
	private Duration startDelay = Duration.ZERO;
	private Duration sampleInterval;

	private Mnemonic identifier2;
	/**
	 * startValue, stopValue and step are in axisUnit, and stopValue is the time of the last
	 * sample, not one step past it.
	 */
	private double startValue;
	private double stopValue;

	private double step;

	public UniformSampleCurve(ResultRow dataSet) {
		this(dataSet.getDoubleSamples(),
				(Duration) Duration.valueOf(MeasureUnits.toIntChecked(dataSet.getSampleInterval()),
						NumberFormatter2.millisecond),
				(Duration) Duration.valueOf(dataSet.getFirstSampleDelay(), NumberFormatter2.millisecond),
				new Trace(dataSet.getHeader()));
		// Replaces the trace set by the delegated constructor with another one built from the same
		// header.
		this.trace = new Trace(dataSet.getHeader());
	}

	public UniformSampleCurve(UniformSampleCurve copy) {
		super(copy);
		this.dataUnit = copy.dataUnit;
		this.axisUnit = copy.axisUnit;
		this.startDelay = copy.startDelay;
		this.sampleInterval = copy.sampleInterval;
		this.startValue = copy.startValue;
		this.stopValue = copy.stopValue;
		this.step = copy.step;
		this.identifier2 = copy.identifier2;
	}

	public UniformSampleCurve(double[] samples, Duration sampleInterval, Duration startDelay, Trace trace) {
		super(samples);
		this.setTrace(trace);
		if (getTrace() != null && getTrace().getPosition() != null) {
			try {
				// The two coordinates are joined as text with no separator, and that text is
				// appended to both parts of the mnemonic.
				String token = getTrace().getPosition().getX() + "" + getTrace().getPosition().getY();
				this.identifier2 = new Mnemonic(strings_[11] + token, strings_[10] + token);
			} catch (CoordinateException ex) {
				// The same fixed mnemonic is used when the position cannot be read and when there
				// is no position.
				this.identifier2 = new Mnemonic(strings_[8], strings_[9]);
			}
		} else {
			this.identifier2 = new Mnemonic(strings_[8], strings_[9]);
		}
		initialize(sampleInterval, startDelay, trace);
	}

	public UniformSampleCurve(double[] samples, Duration sampleInterval, Duration startDelay, Trace trace,
			Mnemonic identifier) {
		super(samples);
		this.setTrace(trace);
		initialize(sampleInterval, startDelay, trace);
	}

	/**
	 * startDelay and sampleInterval must be non-null. The axis unit is forced to milliseconds
	 * before the conversions, so the derived numbers are always in milliseconds here.
	 */
	private void initialize(Duration sampleInterval, Duration startDelay, Trace trace) {
		this.sampleInterval = sampleInterval;
		this.startDelay = startDelay;
		setAxisUnit(NumberFormatter2.millisecond);
		this.startValue = startDelay.to(axisUnit).getAmount();
		this.step = sampleInterval.to(axisUnit).getAmount();

		// For 4 samples, a 100 ms start and a 2 ms step, stopValue is 100 + 3 * 2 = 106; an empty
		// curve keeps stop equal to start.
		if (getSize() == 0) {
			stopValue = startValue;
		} else {
			stopValue = startValue + (getSize() - 1) * step;
		}
	}

	public UniformSampleCurve(double[] samples, Duration sampleInterval, Duration startDelay) {
		this(samples, sampleInterval, startDelay, null);
	}

	public Duration getStartDelay() {
		return this.startDelay;
	}

	public Duration getStopTime() {
		return (Duration) Duration.valueOf(stopValue, axisUnit);
	}

	public Duration getSampleInterval() {
		return this.sampleInterval;
	}

	@Override
	public void writeTo(OutputStream output) {
		try {
			AbstractRecordWriter writer = TraceFiles.wrapWriter(ReadOptions.createWriter(output, ByteOrder.BIG_ENDIAN));
			writer.write(getDataSet());
			writer.close();
			output.flush();
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}

	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		writeTo(output);
		return output.toByteArray();
	}

	@Override
	public ResultRow getDataSet() {
		Map<String, Object> headers = new HashMap<String, Object>();
		headers.put(strings_[5], getSize());
		// The interval is stored as whole microseconds and the delay as whole milliseconds, both
		// truncated: 2 ms gives 2000, and a 12.7 ms delay gives 12.
		headers.put(strings_[3], (int) this.sampleInterval.to(NumberFormatter2.microsecond).getAmount());
		headers.put(strings_[4], (int) this.getStartDelay().to(NumberFormatter2.millisecond).getAmount());
		headers.put(strings_[6], 1);
		// Sample values are narrowed from double to float for the record.
		float[] floatSamples = NumArrays.toFloatArray(values);
		return new com.valrinix.romulus.Trace(StandardLayout.getInstance(), headers, floatSamples);
	}

	public void accept(SignalOperator operator) {
		// The operator changes this curve in place; acceptCopy runs it on a copy and leaves this
		// one untouched.
		operator.apply(this);
	}

	public UniformSampleCurve acceptCopy(SignalOperator operator) {
		UniformSampleCurve copy = new UniformSampleCurve(this);
		operator.apply(copy);
		return copy;
	}

	/**
	 * @return The time (in display units) for depth sample i.
	 */
	@Override
	public double getDepth(int i) {
		// With a 100 start and a step of 4, i = 3 gives 112; i is not range-checked, so indexes
		// past the end extrapolate.
		return startValue + i * step;
	}

	@Override
	public Quantity getDisplayQuantity(int i) {
		return Quantity.valueOf(getDepth(i), axisUnit);
	}

	@Override
	public Unit getUnit() {
		return dataUnit;
	}

	@Override
	public void setUnit(Unit unit) {
		this.dataUnit = unit;
	}

	@Override
	public Unit getDisplayUnit() {
		return axisUnit;
	}

	public void setAxisUnit(Unit unit) {
		this.axisUnit = unit;
	}

	/**
	 * @return The index closest to the given depth.
	 */
	@Override
	public int indexOf(Quantity depth) {
		// Rounds the fractional index, so a depth outside the curve rounds -1 to -1.
		return (int) Math.round(toFractionalIndex(depth));
	}

	public double exactIndexOf(Quantity depth) {
		// Returns the sample value at the nearest index, not an index.
		return getValue(indexOf(depth));
	}

	/**
	 * @return The fractional sample index of the given depth, or -1 if it lies outside the curve.
	 */
	public double toFractionalIndex(Quantity depth) {
		double value = depth.to(getDisplayUnit()).getAmount();
		// approxEquals lets values just outside either end count as inside; for start 100 and step
		// 4, 106 gives 1.5.
		if (value < startValue && !MathUtil.approxEquals(value, startValue)) {
			return -1;
		}

		if (value > stopValue && !MathUtil.approxEquals(value, stopValue)) {
			return -1;
		}
		return (value - startValue) / step;
	}

	/**
	 * @return The index of the sample at the given value in display units, truncated.
	 */
	public int indexOfValue2(double value) {
		// Truncates toward zero with no range check: a value of 98 with start 100 and step 4 gives
		// -0.5, which becomes 0.
		return (int) ((value - startValue) / step);
	}

	public double fractionalIndexOfValue(double value) {
		// Returns the sample value at the truncated index.
		return getValue(indexOfValue2(value));
	}

	public ValueSeries getView() {
		return createView();
	}

	ValueSeries createView() {
		// Each call builds a new view from the current values and interval.
		return Spectra.createTimeSeries(this.values, this.sampleInterval);
	}

	ListSeries createSampledView() {
		return Spectra.createSpectrum(this.values, this.sampleInterval);
	}

	public ListSeries getSampledView() {
		return createSampledView();
	}

	/**
	 * 
	 * @param newInterval
	 *            The sampling interval of the resampled series.
	 * @return This curve if the interval is unchanged, else a resampled copy.
	 */
	public UniformSampleCurve resample(Duration newInterval) {
		// Both intervals are compared in milliseconds as floats within 1e-3; when they match, this
		// same object is returned, so changes to the result also change this curve.
		float thisInterval = (float) GeophysicsUnits.toMilliseconds(this.sampleInterval);
		float newSampleInterval = (float) GeophysicsUnits.toMilliseconds(newInterval);
		if (MathUtil.approxEquals(thisInterval, newSampleInterval, 1E-3))
			return this;

		Grid2D mapping = getSampleMapping(SentinelBase.DEFAULT);

		Axis2 axis = Axis2.ofSpan(newSampleInterval, mapping.getBase());
		// The current samples are laid on a new axis over the same base with the new interval,
		// using the CONSTANT_K function factory; NaN results are then set to zero.
		double[] newSamples = FunctionFactories.CONSTANT_K.toFunction(mapping).sample(axis).toArray();
		VectorMath.zeroNaN(newSamples);
		// The start delay, unit and mnemonic carry over, and the trace is copied when there is
		// one.
		UniformSampleCurve res = new UniformSampleCurve(newSamples, newInterval, this.startDelay,
				this.trace == null ? null: new Trace(this.trace));
		res.setUnit(this.getUnit());
		res.setMnemonic(getMnemonic());
		return res;
	}

	public int getStartIndex() {
		if (trace != null && trace.getDuration() != null) {
			Duration duration = trace.getDuration();
			// The trace duration divided by the interval is negated: a 40 ms duration with a 4 ms
			// interval gives -10. Without a trace duration this method throws
			// IllegalArgumentException.
			Quantity index = (Quantity) duration.divide(sampleInterval);
			return -index.intValue();
		} else
			throw new IllegalArgumentException(strings_[2]);
	}

	/**
	 * Prepend <code>zeros</code> zero values to the curve.
	 */
	public void prependZeros(int zeros) {
		double[] zeroArray = new double[zeros];
		for (int i = 0; i < zeroArray.length; i++) {
			zeroArray[i] = 0.0;
		}

		// Builds a new array with the zeros in front; the start delay and axis numbers are not
		// changed by this call.
		this.values = (double[]) ArrayUtils.addAll(zeroArray, values);
	}

	public void convertTo2(Unit newUnit) {
		// Converts the delay and interval themselves to newUnit and recomputes the cached axis
		// numbers in that unit.
		startDelay = (Duration) startDelay.to(newUnit);
		sampleInterval = (Duration) sampleInterval.to(newUnit);
		axisUnit = newUnit;
		this.startValue = startDelay.to(axisUnit).getAmount();
		this.step = sampleInterval.to(axisUnit).getAmount();
		stopValue = startValue + (getSize() - 1) * step;
	}

	@Override
	public Curve getSubCurve(int numSamples) {
		// Divides the interval by numSamples, so 2 halves the interval and gives about twice as
		// many samples over the same span.
		return resample((Duration) this.getSampleInterval().divide(numSamples));
	}

	@Override
	public String toString() {
		String format = strings_[7];
		// Fills the format with the sample count, the interval in milliseconds, the delay in its
		// own unit and the trace text, which is empty when there is no trace.
		return String.format(format, this.getSize(),
				this.sampleInterval.to(NumberFormatter2.millisecond).getAmount(), NumberFormatter2.millisecond,
				this.getStartDelay().getAmount(), this.getStartDelay().getUnit(),
				trace == null ? "" : trace.toString());
	}

	@Override
	public String describe() {
		StringBuilder builder = new StringBuilder();
		builder.append(String.format(strings_[1], this.sampleInterval));
		int startDelayTime = (int) this.startDelay.to(NumberFormatter2.millisecond).intValue();
		int sampleIntervalMicro = (int) this.sampleInterval.to(NumberFormatter2.millisecond).intValue();
		builder.append(String.format(strings_[0], startDelayTime,
				startDelayTime + (sampleIntervalMicro * values.length)));
		builder.append(super.describe());
		return builder.toString();
	}

	public UniformSampleCurve applyMoveout(VelocityProfile velocityProfile) {
		SincInterpolator interpolator = new SincInterpolator();
		double[] result = new double[getSize()];
		// Needs a trace with an offset; the offset is taken in metres.
		float x = (float) ((Length) getTrace().getOffset().to(SI.METER)).getAmount();

		for (int i = 0; i < getSize(); i++) {
			double y = getDepth(i);
			double velocity = velocityProfile.evaluate(y) / 1000; // m/s to m/ms conversion
			// Hyperbolic moveout: with y = 100 ms, x = 300 m and velocity 3 m/ms, x / v = 100 and
			// time = sqrt(10000 + 10000) ≈ 141.4 ms.
			double time = Math.sqrt(y * y + x * x / (velocity * velocity));
			double translatedTime = time - startDelay.to(NumberFormatter2.millisecond).getAmount();
			// Turns the moved-out time into a fractional input index relative to the start delay,
			// which the sinc interpolator reads between samples: 141.4 ms with a zero delay and a
			// 4 ms interval gives about 35.36.
			double index = translatedTime / sampleInterval.to(NumberFormatter2.millisecond).getAmount();
			result[i] = interpolator.interpolate(values, index);
		}
		UniformSampleCurve uniformSampleCurve = new UniformSampleCurve(result, this.sampleInterval, this.startDelay,
				trace == null ? null: new Trace(trace));
		uniformSampleCurve.setUnit(getUnit());
		return uniformSampleCurve;
	}

	/**
	 * One lazily built object serves getSampleArray, getScale and getSampleMapping, and is cast to
	 * DoubleRange or ParametricCurve depending on the caller.
	 */
	private final ResettableLazy sampleCache = new StateBuilder(this);

	public DoubleRange getSampleArray() {
		return (DoubleRange) sampleCache.get();
	}

	public Series getAxis2() {
		// The axis is labelled with MillisecondUnit whatever axisUnit holds, and runs from
		// startValue to stopValue with one point per sample.
		return RegularAxis.of(MillisecondUnit.INSTANCE, startValue, stopValue, getSize());
	}

	public Extent getExtents() {
		// Start, stop and step are each converted from axisUnit into the unit of Dimension2.TIME.
		DoubleRange range = new DoubleRange(
				((Duration) ((Duration) Duration.valueOf(startValue, axisUnit)).to(Dimension2.TIME.getUnit()))
						.getAmount(),
				((Duration) ((Duration) Duration.valueOf(stopValue, axisUnit)).to(Dimension2.TIME.getUnit()))
						.getAmount(),
				((Duration) ((Duration) Duration.valueOf(step, axisUnit)).to(Dimension2.TIME.getUnit())).getAmount());
		return new Extent(Dimension2.TIME, range);
	}

	public ResultRow buildHeaders(HeaderToken[] tokens) {

		com.valrinix.romulus.Trace dataSet = defaultSpacing();
		for (HeaderToken token : tokens) {
			// Needs a trace; each requested header value is read from it and narrowed to float.
			dataSet.setFloat(token, (float) trace.getValue(token));
		}
		return dataSet;
	}

	public ResultRow buildHeadersByName(String[] tokens) {
		com.valrinix.romulus.Trace dataSet = defaultSpacing();
		for (String token : tokens) {
			dataSet.setFloat(token, (float) trace.getValue(new HeaderKey(token)));
		}
		return dataSet;
	}

	public com.valrinix.romulus.Trace defaultSpacing() {
		HashMap<HeaderKey, Float> headers = new HashMap<HeaderKey, Float>();
		com.valrinix.romulus.Trace dataSet = new com.valrinix.romulus.Trace(headers, values);

		dataSet.setFloat(StandardHeader.NUMBER_OF_SAMPLES, getSize());
		// The interval is stored in whole microseconds and the delay in whole milliseconds, the
		// same as in getDataSet, but here as float headers.
		dataSet.setFloat(StandardHeader.SAMPLE_INTERVAL,
				(int) this.sampleInterval.to(NumberFormatter2.microsecond).getAmount());
		dataSet.setFloat(StandardHeader.FIRST_SAMPLE_DELAY,
				(int) this.getStartDelay().to(NumberFormatter2.millisecond).getAmount());
		// Inline and crossline are always read, so the trace must be non-null; shot, receiver and
		// offset are written only when present.
		dataSet.setFloat(StandardHeader.INLINE, (float) trace.getInline());
		dataSet.setFloat(StandardHeader.CROSSLINE, (float) trace.getCrossline());

		// check to see if the curve has a trace position
		if (trace.getShot() != null) {
			dataSet.setFloat(StandardHeader.SX, (float) trace.getShot().getX());
			dataSet.setFloat(StandardHeader.SY, (float) trace.getShot().getY());
		}
		if (trace.getReceiver() != null) {
			dataSet.setFloat(StandardHeader.GX, (float) trace.getReceiver().getX());
			dataSet.setFloat(StandardHeader.GY, (float) trace.getReceiver().getY());
		}
		if (trace.getOffset() != null) {
			dataSet.setFloat(StandardHeader.OFFSET, (float) ((Length) trace.getOffset().to(SI.METER)).getAmount()); // offset
		}
		return dataSet;
	}

	public void setStartDelay(Duration startDelay) {
		this.startDelay = startDelay;
		// Converts into the current axisUnit, so axisUnit must already be set.
		this.startValue = startDelay.to(axisUnit).getAmount();
	}

	@Override
	public void setValues(double[] values) {
		super.setValues(values);
		// Recomputes the time of the last sample from the new length at the current start and
		// step.
		stopValue = startValue + (getSize() - 1) * step;
	}

	@Override
	public void addListener(Refreshable refreshable) {
		// listeners are not kept
	}

	@Override
	public void removeListener(Refreshable refreshable) {
		// listeners are not kept
	}

	@Override
	public void fireChanged() {
		// listeners are not kept
	}

	@Override
	public Mnemonic getMnemonic() {
		return identifier2;
	}

	@Override
	public void setMnemonic(Mnemonic identifier) {
		this.identifier2 = identifier;
	}

	@Override
	public ParametricCurve getScale() {
		return (ParametricCurve) sampleCache.get();
	}

	public void convertToUnit(Unit resultUnit) {
		// Units are compared by reference before the compatibility test.
		if (getUnit() == resultUnit)
			return;
		if (getUnit().isCompatible(resultUnit)) {
			for (int i = 0; i < values.length; i++) {
				// For a compatible unit, each value is converted through getQuantity and
				// overwritten in place.
				values[i] = getQuantity(i).to(resultUnit).getAmount();
			}
			setUnit(resultUnit);
			return;
		}
		if (getUnit() == Unit.ONE) {
			// A dimensionless curve is only relabelled with the new unit; its numbers are not
			// changed.
			setUnit(resultUnit);
			logger.fine(strings_[14] + resultUnit + strings_[13]);
			return;
		}
		throw new ConversionException(strings_[15] + getUnit() + strings_[12] + resultUnit + "");
	}

	public UniformSampleCurve trimNaN() {
		int firstIndex = -1;
		int lastIndex = getSize();

		for (int i = 0; i < getSize(); i++) {
			// Keeps the first run of values that are not NaN: [NaN, 1, 2, NaN, 3] becomes [1, 2],
			// which starts one interval later.
			if (firstIndex < 0 && !Double.isNaN(values[i])) {
				firstIndex = i;
				continue;
			}
			if (firstIndex >= 0 && Double.isNaN(values[i])) {
				lastIndex = i;
				break;
			}
		}
		// If every value is NaN the result is null; if nothing is trimmed, this same object is
		// returned.
		if (firstIndex < 0)
			return null;
		if (firstIndex == 0 && lastIndex == getSize())
			return this;

		double[] trimmed = ArrayUtils.subarray(values, firstIndex, lastIndex);
		Duration newStartTime = (Duration) (firstIndex == 0 ? startDelay
				: startDelay.plus(sampleInterval.times(firstIndex)));
		// The trace is passed along, not copied.
		return new UniformSampleCurve(trimmed, sampleInterval, newStartTime, getTrace());
	}

	public UniformSampleCurve extendToOrigin() {
		// The delay is divided by the interval and truncated, so 12 ms over 4 ms puts 3 zeros in
		// front, while 10 ms over 4 ms puts 2.
		int startIndex = ((Quantity) startDelay.divide(sampleInterval)).intValue();
		double[] data = NumArrays.filledDoubleArray(startIndex + getSize(), 0);
		System.arraycopy(values, 0, data, startIndex, getSize());
		return new UniformSampleCurve(data, sampleInterval, Duration.ZERO, getTrace());
	}

	public double maxAbsValue() {
		double max = 0;
		for (int i = 0; i < getSize(); i++) {
			// Starts at 0, so an empty curve gives 0; a NaN value makes the result NaN, because
			// Math.max passes NaN through.
			max = Math.max(max, Math.abs(getValue(i)));
		}
		return max;
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof UniformSampleCurve) {
			UniformSampleCurve other = (UniformSampleCurve) object;
			// The time axes are compared only when the other object is also this class; the final
			// decision still comes from the superclass.
			if (!getAxis2().equals(other.getAxis2())) {
				return false;
			}
		}

		return super.equals(object);
	}

	@Override
	public Grid2D getSampleMapping(CurveProvider sentinel) {

		if (this.values == null || this.values.length == 0) {
			return null;
		}

		// An empty curve gives null; otherwise the grid uses the cached range's start, last bound
		// and size as its axis, with the curve's values.
		DoubleRange knots = (DoubleRange) sampleCache.get();
		return DoubleArraySample1D.of(
				RegularAxis.of(MillisecondUnit.INSTANCE, knots.getStart(), knots.getLastBound(), knots.getSize()),
				sentinel, this.values);
	}

	/** The curve's values as a time sample, under the default sentinel unit. */
	public Grid2D getSampleValue() {
		return getSampleMapping(SentinelBase.DEFAULT);
	}

	public UniformSampleCurve(Grid2D mapping) {
		// Reads the interval and start from the grid's base series; the trace stays null through
		// the delegated constructors.
		this(mapping.toArray(),
				GeophysicsUnits.toDuration(((Series) mapping.getBase()).getSampleInterval()),
				GeophysicsUnits.toDuration(((Series) mapping.getBase()).getStart()));
	}

	public static UniformSampleCurve fromTrace(Grid2D mapping) {
		return new UniformSampleCurve(mapping.toArray(),
				GeophysicsUnits.toDuration(((Series) mapping.getBase()).getSampleInterval()),
				GeophysicsUnits.toDuration(mapping.getBase().getStart()), null
				);
	}


	@Override
	public Quantity getStep() {
		return getSampleInterval();
	}

	@Override
	public void removeListener(Visitable refreshable) {
		// A listener that is not a Refreshable makes the cast throw ClassCastException before the
		// call reaches the empty method.
		removeListener((Refreshable) refreshable);
	}

	@Override
	public void addListener(Visitable refreshable) {
		addListener((Refreshable) refreshable);

	}

	static double getStartValue(UniformSampleCurve nextCurve) {
		return nextCurve.startValue;
	}

	static double getStopValue(UniformSampleCurve nextCurve) {
		return nextCurve.stopValue;
	}

	static double getStepValue(UniformSampleCurve nextCurve) {
		return nextCurve.step;
	}

	// scrambled strings, decoded when the class is loaded
	private static String[] strings_ = new String[] {
			unscramble(toScrambledChars("")),
			unscramble(toScrambledChars("")),
			unscramble(toScrambledChars("")),
			unscramble(toScrambledChars("")),
			unscramble(toScrambledChars("")),
			unscramble(toScrambledChars("")),
			unscramble(toScrambledChars("")),
			unscramble(toScrambledChars("")),
			unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
			unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
			unscramble(toScrambledChars("")),
			unscramble(toScrambledChars("")), unscramble(toScrambledChars(""))
	};

	private static char[] toScrambledChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length ==  1) {
			cs[0] = (char) (cs[0] ^ '{');
		}
		return cs;
	}

	/**
	 * Each char is XORed with one of five keys picked by its position modulo 5, and the result is
	 * interned.
	 */
	private static String unscramble(char[] cs) {
		int i = 0;
		for (int length = cs.length; i < length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 35;
				break;
			case 1:
				key = 63;
				break;
			case 2:
				key = 78;
				break;
			case 3:
				key = 39;
				break;
			default:
				key = '{';
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

}
