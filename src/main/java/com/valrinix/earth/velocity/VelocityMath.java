/*
 * Converts sampled seismic velocity functions between interval, average and RMS velocity, two-way
 * time and depth, and resamples them to a new sample interval. Regular traces put sample i at i *
 * interval, and steps that turn two-way time into depth use half the interval. The to* dispatchers
 * pick a chain of the elementary converters from the mapped quantity ordinal, and time-to-depth
 * inversions all end in the seven-argument convertDomain. Paired arrays carry irregular picks,
 * positions in row 0 and values in row 1. Most methods copy the static flowMode at entry, and the
 * behaviour traced in these comments is the one with flowMode at zero.
 */
package com.valrinix.earth.velocity;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.properties.AbstractProperty2;
import com.valrinix.earth.properties.FixedDimensionResult;
import com.valrinix.earth.properties.InterpolatedResult;
import com.valrinix.experimental.seismic.SeismicQuantity;
import com.valrinix.experimental.seismic.TimeScaledVolume3DB;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.lib.math.CubicInterpolator;
import com.valrinix.util.logging.ThrottleFilter;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.vector.VectorMath;
import com.valrinix.util.serialisation.Memento;

import fj.F;

import java.util.logging.Logger;

public class VelocityMath {
	/**
	 * Shared by every method here for warnings about empty input, unusable mappings and inexact
	 * resampling ratios.
	 */
	public static final Logger LOGGER;
	/**
	 * Read into a local mode at the start of most methods, which then take the paths traced in
	 * these comments when it is zero; depthTimeToIntervalVelocity adds one to it when
	 * Memento.counter is non-zero.
	 */
	public static int flowMode;
	/**
	 * Message fragments for warnings and exception texts, built once at class initialisation and
	 * picked by position; indices 0 to 9 are all referenced below.
	 */
	private static String[] strings = {
		decodeChars(encodeChars("")),
		decodeChars(encodeChars("")),
		decodeChars(encodeChars("")),
		decodeChars(encodeChars("")),
		decodeChars(encodeChars("")),
		decodeChars(encodeChars("")),
		decodeChars(encodeChars("")),
		decodeChars(encodeChars("")),
		decodeChars(encodeChars("")),
		decodeChars(encodeChars("")) };

	static {
		LOGGER = Logger.getLogger(VelocityMath.class.getName());
		// The filter wraps the same logger, so every warning issued by the conversions below
		// passes through it.
		LOGGER.setFilter(new ThrottleFilter(LOGGER));
	}

	/**
	 * Each factory in this group returns a new function object built from its argument; the
	 * per-element behaviour lives in the returned class.
	 */
	public static F floatArrayScaler(float value) {
		return new FloatArrayScaler(value);
	}

	public static F floatArrayShifter(float value) {
		return new FloatArrayShifter(value);
	}

	public static F floatArrayMapper(float value) {
		return new FloatArrayMapper(value);
	}

	public static F floatArrayTransform() {
		return new FloatArrayTransform();
	}

	public static F floatArrayAltTransform() {
		return new FloatArrayAltTransform();
	}

	public static F millisecondScaler(float value) {
		return new MillisecondScaler(value);
	}

	/**
	 * Produces interval velocity in time, resampled to newInterval. Each case ends in one
	 * conversion and return: 1 only resamples by averaging; 2 applies the Dix step from RMS; 3
	 * differentiates depths; 4 goes from average velocity through depth; 5 converts interval
	 * velocity in depth; 6 inverts times sampled in depth; 7 goes from depth-domain average
	 * velocity. Any other ordinal returns the caller's array itself.
	 */
	public static float[] toIntervalVelocity(float[] values, float interval, float newInterval,
			SeismicQuantity quantity) {
		int mode = flowMode;
		fromTime: {
			fromIntervalInDepth: {
				fromAverage: {
					fromDepth: {
						// The labelled blocks are jump targets: breaking out of a named block
						// lands on the conversion just after it, so case 3 lands on the depth step
						// and case 6 on the time step.
						switch (VelocityOrdinalMaps.seismicQuantityMap[quantity.ordinal()]) {
						case 1:
							values = resampleAveraged(values, interval, newInterval);
							if (mode != 0)
								break;
							return values;
						case 2:
							break;
						case 3:
							break fromDepth;
						case 4:
							break fromAverage;
						case 5:
							break fromIntervalInDepth;
						case 6:
							break fromTime;
						case 7:
							values = depthAverageToTimeIntervalVelocity(values, interval, newInterval);
							return values;
						default:
							return values;
						}
						// rmsToIntervalVelocity with one argument hands the caller's array to
						// VectorMath.fillNaNs and makeMonotonic before any copy is made here.
						values = resampleAveraged(rmsToIntervalVelocity(values), interval, newInterval);
						if (mode == 0)
							return values;
					}
					values = resampleAveraged(depthToIntervalVelocity(values, interval), interval, newInterval);
					if (mode == 0)
						return values;
				}
				values = resampleAveraged(averageToIntervalVelocity(values, interval), interval, newInterval);
				if (mode == 0)
					return values;
			}
			values = depthIntervalToTimeIntervalVelocity(values, interval, newInterval);
			if (mode == 0)
				return values;
		}
		values = timeToTimeIntervalVelocity(values, interval, newInterval);
		if (mode == 0)
			return values;
		values = depthAverageToTimeIntervalVelocity(values, interval, newInterval);
		return values;
	}

	/**
	 * Produces two-way time resampled to newInterval, using the same case numbering as
	 * toIntervalVelocity: 1 integrates interval velocity to depth and inverts it; 2 does the same
	 * after the Dix step; 3 inverts depths; 4 goes from average velocity through depth; 5 sums
	 * time through interval velocity in depth; 6 only resamples; 7 converts depth-domain average
	 * velocity to time. Any other ordinal returns the input unchanged.
	 */
	public static float[] toTime(float[] values, float interval, float newInterval,
			SeismicQuantity quantity) {
		int mode = flowMode;
		fromTime: {
			fromIntervalInDepth: {
				fromAverage: {
					fromDepth: {
						switch (VelocityOrdinalMaps.seismicQuantityMap[quantity.ordinal()]) {
						case 1:
							values = timeIntervalVelocityToTime(values, interval, newInterval);
							if (mode != 0)
								break;
							return values;
						case 2:
							break;
						case 3:
							break fromDepth;
						case 4:
							break fromAverage;
						case 5:
							break fromIntervalInDepth;
						case 6:
							break fromTime;
						case 7:
							values = resample(averageVelocityToTime(values, interval), interval, newInterval);
							return values;
						default:
							return values;
						}
						values = rmsVelocityToTime(values, interval, newInterval);
						if (mode == 0)
							return values;
					}
					values = depthToTime(values, interval, newInterval);
					if (mode == 0)
						return values;
				}
				values = timeAverageVelocityToTime(values, interval, newInterval);
				if (mode == 0)
					return values;
			}
			values = resample(intervalVelocityToTime(values, interval), interval, newInterval);
			if (mode == 0)
				return values;
		}
		values = resample(values, interval, newInterval);
		if (mode == 0)
			return values;
		values = resample(averageVelocityToTime(values, interval), interval, newInterval);
		return values;
	}

	/**
	 * Produces depth resampled to newInterval: 1 integrates interval velocity; 2 integrates the
	 * Dix intervals from RMS; 3 interpolates depths that are already given; 4 multiplies average
	 * velocity by half time; 5 inverts the time integrated from interval velocity in depth; 6
	 * inverts times; 7 inverts times taken from depth-domain average velocity. Unknown ordinals
	 * return the input unchanged.
	 */
	public static float[] toDepth(float[] values, float interval, float newInterval,
			SeismicQuantity quantity) {
		int mode = flowMode;
		fromTime: {
			fromIntervalInDepth: {
				fromAverage: {
					fromDepth: {
						switch (VelocityOrdinalMaps.seismicQuantityMap[quantity.ordinal()]) {
						case 1:
							values = interpolate(intervalVelocityToDepth(values, interval), interval, newInterval);
							if (mode != 0)
								break;
							return values;
						case 2:
							break;
						case 3:
							break fromDepth;
						case 4:
							break fromAverage;
						case 5:
							break fromIntervalInDepth;
						case 6:
							break fromTime;
						case 7:
							values = depthAverageVelocityToDepth(values, interval, newInterval);
							return values;
						default:
							return values;
						}
						values = interpolate(rmsVelocityToDepth(values, interval), interval, newInterval);
						if (mode == 0)
							return values;
					}
					values = interpolate(values, interval, newInterval);
					if (mode == 0)
						return values;
				}
				values = interpolate(averageVelocityToDepth(values, interval), interval, newInterval);
				if (mode == 0)
					return values;
			}
			values = depthIntervalVelocityToDepth(values, interval, newInterval);
			if (mode == 0)
				return values;
		}
		values = timeToDepth(values, interval, newInterval);
		if (mode == 0)
			return values;
		values = depthAverageVelocityToDepth(values, interval, newInterval);
		return values;
	}

	/**
	 * Produces RMS velocity resampled to newInterval: 1 builds running RMS from interval velocity;
	 * 2 only resamples; 3 differentiates depths first; 4 goes through depth and interval velocity;
	 * 5 and 7 first bring depth-domain input into time; 6 inverts times. Every path except 5 ends
	 * in either resampleRmsVelocity or timeToRmsVelocity.
	 */
	public static float[] toRmsVelocity(float[] values, float interval, float newInterval,
			SeismicQuantity quantity) {
		int mode = flowMode;
		fromTime: {
			fromIntervalInDepth: {
				fromAverage: {
					fromDepth: {
						switch (VelocityOrdinalMaps.seismicQuantityMap[quantity.ordinal()]) {
						case 1:
							values = resampleRmsVelocity(intervalToRmsVelocity(values), interval, newInterval);
							if (mode != 0)
								break;
							return values;
						case 2:
							break;
						case 3:
							break fromDepth;
						case 4:
							break fromAverage;
						case 5:
							break fromIntervalInDepth;
						case 6:
							break fromTime;
						case 7:
							values = timeToRmsVelocity(averageVelocityToTime(values, interval), interval, newInterval);
							return values;
						default:
							return values;
						}
						values = resampleRmsVelocity(values, interval, newInterval);
						if (mode == 0)
							return values;
					}
					values = resampleRmsVelocity(depthToRmsVelocity(values, interval), interval, newInterval);
					if (mode == 0)
						return values;
				}
				values = resampleRmsVelocity(intervalToRmsVelocity(averageToIntervalVelocity(values, interval)),
						interval, newInterval);
				if (mode == 0)
					return values;
			}
			values = depthIntervalToRmsVelocity(values, interval, newInterval);
			if (mode == 0)
				return values;
		}
		values = timeToRmsVelocity(values, interval, newInterval);
		if (mode == 0)
			return values;
		values = timeToRmsVelocity(averageVelocityToTime(values, interval), interval, newInterval);
		return values;
	}

	/**
	 * Input holds two-way times sampled at depth steps of interval, and output sample i is 2 *
	 * depth / time. For interval 10 and times[1] = 0.01 the result is 2 * 10 / 0.01 = 2000. Sample
	 * 0 would be 0 / times[0], so it copies sample 1. An empty input returns empty and a single
	 * sample becomes NaN.
	 */
	public static double[] timeToAverageVelocity(double[] times, double interval) {
		int mode = flowMode;
		double[] velocities = new double[times.length];
		for (int i = 1; i < times.length; i++) {
			velocities[i] = 2.0 * (i * interval) / times[i];
			if (mode != 0)
				break;
		}
		if (velocities.length == 0)
			return velocities;
		if (velocities.length == 1) {
			velocities[0] = Double.NaN;
			if (mode == 0)
				return velocities;
		}
		velocities[0] = velocities[1];
		return velocities;
	}

	/**
	 * Single-precision twin of the method above with the same sample-0 copy, empty result and
	 * single-sample NaN.
	 */
	public static float[] timeToAverageVelocity(float[] times, float interval) {
		int mode = flowMode;
		float[] velocities = new float[times.length];
		for (int i = 1; i < times.length; i++) {
			velocities[i] = 2.0F * (i * interval) / times[i];
			if (mode != 0)
				break;
		}
		if (velocities.length == 0)
			return velocities;
		if (velocities.length == 1) {
			velocities[0] = Float.NaN;
			if (mode == 0)
				return velocities;
		}
		velocities[0] = velocities[1];
		return velocities;
	}

	/**
	 * Inverse of timeToAverageVelocity: two-way time at depth i * interval is 2 * depth /
	 * velocity. With interval 100 and velocity 2000 at i = 3 this is 600 / 2000 = 0.3. Sample 0
	 * gives 0 for any non-zero velocity, and a zero velocity yields an infinite or NaN time.
	 */
	public static double[] averageVelocityToTime(double[] velocities, double interval) {
		int mode = flowMode;
		double[] times = new double[velocities.length];
		for (int i = 0; i < times.length; i++) {
			times[i] = 2.0 * (i * interval) / velocities[i];
			if (mode != 0)
				break;
		}
		return times;
	}

	public static float[] averageVelocityToTime(float[] velocities, float interval) {
		int mode = flowMode;
		float[] times = new float[velocities.length];
		for (int i = 0; i < times.length; i++) {
			times[i] = 2.0F * (i * interval) / velocities[i];
			if (mode != 0)
				break;
		}
		return times;
	}

	/**
	 * Turns average velocity sampled in depth into two-way times per depth sample, then inverts
	 * that mapping so the result is depth at each regular time step of newInterval.
	 */
	public static double[] depthAverageVelocityToDepth(double[] values, double interval, double newInterval) {
		return timeToDepth(averageVelocityToTime(values, interval), interval, newInterval);
	}

	public static float[] depthAverageVelocityToDepth(float[] values, float interval, float newInterval) {
		return timeToDepth(averageVelocityToTime(values, interval), interval, newInterval);
	}

	/**
	 * The depths produced by depthAverageVelocityToDepth lie on the newInterval time grid, so that
	 * interval is the one passed on for differentiation.
	 */
	public static double[] depthAverageToTimeIntervalVelocity(double[] values, double interval, double newInterval) {
		return depthToIntervalVelocity(depthAverageVelocityToDepth(values, interval, newInterval), newInterval);
	}

	public static float[] depthAverageToTimeIntervalVelocity(float[] values, float interval, float newInterval) {
		return depthToIntervalVelocity(depthAverageVelocityToDepth(values, interval, newInterval), newInterval);
	}

	/**
	 * Same inversion as above, then each depth is divided by half its time to give average
	 * velocity on the newInterval time grid.
	 */
	public static double[] depthAverageToTimeAverageVelocity(double[] values, double interval, double newInterval) {
		return depthToAverageVelocity(depthAverageVelocityToDepth(values, interval, newInterval), newInterval);
	}

	public static float[] depthAverageToTimeAverageVelocity(float[] values, float interval, float newInterval) {
		return depthToAverageVelocity(depthAverageVelocityToDepth(values, interval, newInterval), newInterval);
	}

	/**
	 * The time produced by depthToTime sits on a newInterval depth grid, and timeToAverageVelocity
	 * then divides twice each depth by that time.
	 */
	public static double[] depthToDepthAverageVelocity(double[] values, double interval, double newInterval) {
		return timeToAverageVelocity(depthToTime(values, interval, newInterval), newInterval);
	}

	public static double[] timeIntervalToDepthAverageVelocity(double[] values, double interval, double newInterval) {
		return timeToAverageVelocity(timeIntervalVelocityToTime(values, interval, newInterval), newInterval);
	}

	public static double[] timeAverageToDepthAverageVelocity(double[] values, double interval, double newInterval) {
		return timeToAverageVelocity(timeAverageVelocityToTime(values, interval, newInterval), newInterval);
	}

	/**
	 * Interpolates depth (half time times velocity) linearly at each new time, then divides twice
	 * that depth by the time. Working on the integrated quantity keeps each result equal to the
	 * depth it implies at that time. Output length is round(interval * (n - 1) / newInterval) + 1,
	 * so 11 samples at 0.004 become 21 at 0.002. Nearly equal intervals return the input array
	 * itself, and a zero newInterval throws.
	 */
	public static double[] resampleAverageVelocity(double[] values, double interval, double newInterval) {
		int mode = flowMode;
		if (MathUtil.nearlyEqual(interval, newInterval))
			return values;
		if (newInterval == 0.0)
			throw new IllegalArgumentException(strings[6] + newInterval + strings[5]);
		double[] depths = averageVelocityToDepth(values, interval);
		double[] resampled = new double[MathUtil.roundToInt(interval * (values.length - 1) / newInterval) + 1];
		for (int i = 0; i < resampled.length; i++) {
			double time = i * newInterval;
			double velocity;
			// Time zero would divide by zero, so the first input velocity is reused there.
			if (time == 0.0) {
				velocity = values[0];
				if (mode != 0)
					velocity = interpolateAt(depths, interval, time) * 2.0 / time;
			} else
				velocity = interpolateAt(depths, interval, time) * 2.0 / time;
			resampled[i] = velocity;
			if (mode != 0)
				break;
		}
		return resampled;
	}

	/**
	 * Single-precision twin of resampleAverageVelocity with the same length rule, early return and
	 * zero-time case.
	 */
	public static float[] resampleAverageVelocity(float[] values, float interval, float newInterval) {
		int mode = flowMode;
		if (MathUtil.nearlyEqual(interval, newInterval))
			return values;
		if (newInterval == 0.0F)
			throw new IllegalArgumentException(strings[6] + newInterval + strings[5]);
		float[] depths = averageVelocityToDepth(values, interval);
		float[] resampled = new float[MathUtil.roundToInt(interval * (values.length - 1) / newInterval) + 1];
		for (int i = 0; i < resampled.length; i++) {
			float time = i * newInterval;
			float velocity;
			if (time == 0.0F) {
				velocity = values[0];
				if (mode != 0)
					velocity = interpolateAt(depths, interval, time) * 2.0F / time;
			} else
				velocity = interpolateAt(depths, interval, time) * 2.0F / time;
			resampled[i] = velocity;
			if (mode != 0)
				break;
		}
		return resampled;
	}

	/**
	 * Resamples RMS velocity through its time-weighted square: t * V squared is linear in the sum
	 * of squared interval velocities. The method interpolates half time times V squared at each
	 * new time, divides by half that time and takes the square root. Sample 0 uses the first
	 * squared value, so its result is the magnitude of the first input. Length, equal-interval
	 * return and zero-interval exception follow interpolate.
	 */
	public static double[] resampleRmsVelocity(double[] values, double interval, double newInterval) {
		int mode = flowMode;
		if (MathUtil.nearlyEqual(interval, newInterval))
			return values;
		if (newInterval == 0.0)
			throw new IllegalArgumentException(strings[6] + newInterval + strings[5]);
		double[] resampled = new double[MathUtil.roundToInt(interval * (values.length - 1) / newInterval) + 1];
		double[] squared = VectorMath.multiply(values, values);
		double[] weighted = halfTimeWeighted(squared, interval);
		for (int i = 0; i < resampled.length; i++) {
			double meanSquare;
			if (i == 0) {
				meanSquare = squared[0];
				if (mode != 0) {
					double time = i * newInterval;
					meanSquare = sampleAt(weighted, interval, time) * 2.0 / time;
				}
			} else {
				double time = i * newInterval;
				meanSquare = sampleAt(weighted, interval, time) * 2.0 / time;
			}
			resampled[i] = Math.sqrt(meanSquare);
			if (mode != 0)
				break;
		}
		return resampled;
	}

	/**
	 * Single-precision twin; the squares and weights stay in float, and only the square root goes
	 * through double.
	 */
	public static float[] resampleRmsVelocity(float[] values, float interval, float newInterval) {
		int mode = flowMode;
		if (MathUtil.nearlyEqual(interval, newInterval))
			return values;
		if (newInterval == 0.0F)
			throw new IllegalArgumentException(strings[6] + newInterval + strings[5]);
		float[] resampled = new float[MathUtil.roundToInt(interval * (values.length - 1) / newInterval) + 1];
		float[] squared = VectorMath.multiplyFloats(values, values);
		float[] weighted = halfTimeWeighted(squared, interval);
		for (int i = 0; i < resampled.length; i++) {
			float meanSquare;
			if (i == 0) {
				meanSquare = squared[0];
				if (mode != 0) {
					float time = i * newInterval;
					meanSquare = sampleAt(weighted, interval, time) * 2.0F / time;
				}
			} else {
				float time = i * newInterval;
				meanSquare = sampleAt(weighted, interval, time) * 2.0F / time;
			}
			resampled[i] = (float) Math.sqrt(meanSquare);
			if (mode != 0)
				break;
		}
		return resampled;
	}

	/**
	 * Weights each sample by half its time, i * interval / 2, by reusing the average-to-depth
	 * formula.
	 */
	public static double[] halfTimeWeighted(double[] values, double interval) {
		return averageVelocityToDepth(values, interval);
	}

	public static float[] halfTimeWeighted(float[] values, float interval) {
		return averageVelocityToDepth(values, interval);
	}

	public static float sampleAt(float[] values, float interval, float time) {
		return interpolateAt(values, interval, time);
	}

	public static double sampleAt(double[] values, double interval, double time) {
		return interpolateAt(values, interval, time);
	}

	/**
	 * resample, sampleAt and valueAt all forward to the linear interpolation routines without
	 * changing any argument.
	 */
	public static double[] resample(double[] values, double interval, double newInterval) {
		return interpolate(values, interval, newInterval);
	}

	public static float[] resample(float[] values, float interval, float newInterval) {
		return interpolate(values, interval, newInterval);
	}

	/**
	 * Linear resampling onto i * newInterval for round(interval * (n - 1) / newInterval) + 1
	 * samples, so the new trace spans the same length as the old one. Each output calls
	 * interpolateAt, so a new grid that ends past the last input extrapolates from the final two
	 * samples. Nearly equal intervals return the same array instead of a new one.
	 */
	public static double[] interpolate(double[] values, double interval, double newInterval) {
		int mode = flowMode;
		if (MathUtil.nearlyEqual(interval, newInterval))
			return values;
		if (newInterval == 0.0)
			throw new IllegalArgumentException(strings[6] + newInterval + strings[5]);
		double[] resampled = new double[MathUtil.roundToInt(interval * (values.length - 1) / newInterval) + 1];
		for (int i = 0; i < resampled.length; i++) {
			resampled[i] = interpolateAt(values, interval, i * newInterval);
			if (mode != 0)
				break;
		}
		return resampled;
	}

	/**
	 * Single-precision twin of interpolate with the same length rule and early return.
	 */
	public static float[] interpolate(float[] values, float interval, float newInterval) {
		int mode = flowMode;
		if (MathUtil.nearlyEqual(interval, newInterval))
			return values;
		if (newInterval == 0.0F)
			throw new IllegalArgumentException(strings[6] + newInterval + strings[5]);
		float[] resampled = new float[MathUtil.roundToInt(interval * (values.length - 1) / newInterval) + 1];
		for (int i = 0; i < resampled.length; i++) {
			resampled[i] = interpolateAt(values, interval, i * newInterval);
			if (mode != 0)
				break;
		}
		return resampled;
	}

	// Each output sample is the mean of the input over the output sample's interval.
	public static double[] resampleAveraged(double[] values, double interval, double newInterval) {
		int mode = flowMode;
		// The early return uses exact equality, unlike nearlyEqual in interpolate, and hands back
		// the input array itself.
		if (interval == newInterval)
			return values;
		// Warns, but still resamples, whenever interval / newInterval is not close to a whole
		// number.
		if (!MathUtil.nearlyEqual(interval / newInterval, Math.round(interval / newInterval)))
			LOGGER.warning(strings[2] + interval + strings[1] + newInterval + strings[0]);
		// For interval 2, newInterval 4 and 5 samples, last = round(4 * 2 / 4) = 2, giving 3
		// output cells.
		int last = MathUtil.roundToInt((values.length - 1) * interval / newInterval);
		double[] resampled = new double[last + 1];
		for (int i = 0; i < last + 1; i++) {
			double start = i * newInterval;
			double end = (i + 1) * newInterval;
			double startIndex = start / interval;
			double endIndex = end / interval;
			double width = endIndex - startIndex;
			double sum = 0.0;
			int k = (int) MathUtil.floor(startIndex);
			// The first input sample counts only for the part of it after startIndex; clamping
			// repeats the edge samples for cells that reach past either end. Trace with values
			// a..e and cells of width 2: cell 0 adds a, then b, and subtracts b times 0, giving (a
			// + b) / 2. The last cell starts at index 4 and repeats e, so it returns e.
			sum += values[k < 0 ? 0 : k >= values.length ? values.length - 1 : k] * (k + 1 - startIndex);
			k++;
			while (k < endIndex) {
				sum += values[k < 0 ? 0 : k >= values.length ? values.length - 1 : k];
				k++;
				if (mode != 0)
					break;
			}
			k--;
			// The loop has added the whole sample k, so the part beyond endIndex, k + 1 -
			// endIndex, is taken back off before dividing by the cell width.
			resampled[i] = (sum - values[k < 0 ? 0 : k >= values.length ? values.length - 1 : k] * (k + 1 - endIndex))
					/ width;
			if (mode != 0)
				return resampled;
		}
		return resampled;
	}

	/**
	 * Single-precision twin of resampleAveraged with the same fractional weighting, end clamping
	 * and ratio warning.
	 */
	public static float[] resampleAveraged(float[] values, float interval, float newInterval) {
		int mode = flowMode;
		if (interval == newInterval)
			return values;
		if (!MathUtil.nearlyEqual((double) (interval / newInterval), (double) MathUtil.roundFloat(interval / newInterval)))
			LOGGER.warning(strings[2] + interval + strings[1] + newInterval + strings[0]);
		int last = MathUtil.roundToInt((values.length - 1) * interval / newInterval);
		float[] resampled = new float[last + 1];
		for (int i = 0; i < last + 1; i++) {
			float start = i * newInterval;
			float end = (i + 1) * newInterval;
			float startIndex = start / interval;
			float endIndex = end / interval;
			float width = endIndex - startIndex;
			float sum = 0.0F;
			int k = MathUtil.floorToInt(startIndex);
			sum += values[k < 0 ? 0 : k >= values.length ? values.length - 1 : k] * (k + 1 - startIndex);
			k++;
			while (k < endIndex) {
				sum += values[k < 0 ? 0 : k >= values.length ? values.length - 1 : k];
				k++;
				if (mode != 0)
					break;
			}
			k--;
			resampled[i] = (sum - values[k < 0 ? 0 : k >= values.length ? values.length - 1 : k] * (k + 1 - endIndex))
					/ width;
			if (mode != 0)
				return resampled;
		}
		return resampled;
	}

	public static double rmsVelocityAt(double[] values, double interval, double time) {
		// The RMS velocity at an arbitrary time is the square root of the time-weighted mean of
		// squared velocities, found with the same half-time depth interpolation used for average
		// velocity.
		return Math.sqrt(averageVelocityAt(VectorMath.multiply(values, values), interval, time));
	}

	/**
	 * Linearly interpolates half time times velocity at the requested time and divides twice that
	 * value by the time; at time zero it returns the first sample instead of dividing by zero.
	 */
	public static double averageVelocityAt(double[] values, double interval, double time) {
		double velocity;
		if (time == 0.0) {
			velocity = values[0];
			if (flowMode == 0)
				return velocity;
		}
		velocity = interpolateAt(averageVelocityToDepth(values, interval), interval, time) * 2.0 / time;
		return velocity;
	}

	public static double valueAt(double[] values, double interval, double time) {
		return interpolateAt(values, interval, time);
	}

	/**
	 * Linear interpolation with linear extrapolation at both ends. For values 10, 20, 40 at
	 * interval 2, time 3 gives index 1.5 and (40 - 20) / 2 * 1 + 20 = 30, and time 5 extrapolates
	 * to 50. A null or empty array logs a warning and yields NaN. An interval that is not
	 * positive, NaN included, throws.
	 */
	public static double interpolateAt(double[] values, double interval, double time) {
		if (values != null && values.length != 0) {
			if (!(interval > 0.0))
				throw new IllegalArgumentException(strings[4] + interval + "");
			if (values.length == 1)
				return values[0];
			double index = time / interval;
			// Before the first sample the slope of the first two samples is continued back from
			// the first value.
			if (index < 0.0)
				return (values[1] - values[0]) / interval * time + values[0];
			// At or past the last index the final two samples set the slope, so time exactly on
			// the last sample returns that sample.
			if (index >= values.length - 1)
				return (values[values.length - 1] - values[values.length - 2]) / interval
						* (time - (values.length - 1) * interval) + values[values.length - 1];
			int i = (int) MathUtil.floor(index);
			return (values[i + 1] - values[i]) / interval * (time - i * interval) + values[i];
		}
		LOGGER.warning(strings[3]);
		return Double.NaN;
	}

	public static float interpolateAt(float[] values, float interval, float time) {
		if (values != null && values.length != 0) {
			if (!(interval > 0.0F))
				throw new IllegalArgumentException(strings[4] + interval + "");
			if (values.length == 1)
				return values[0];
			float index = time / interval;
			if (index < 0.0F)
				return (values[1] - values[0]) / interval * time + values[0];
			if (index >= values.length - 1)
				return (values[values.length - 1] - values[values.length - 2]) / interval
						* (time - (values.length - 1) * interval) + values[values.length - 1];
			int i = MathUtil.floorToInt(index);
			return (values[i + 1] - values[i]) / interval * (time - i * interval) + values[i];
		}
		LOGGER.warning(strings[3]);
		return Float.NaN;
	}

	/**
	 * Returns the sample at or just before the time, clamped to the first or last sample, with no
	 * interpolation; null or empty input logs a warning and yields NaN.
	 */
	public static double sampleAtOrBefore(double[] values, double interval, double time) {
		if (values != null && values.length != 0) {
			int i = (int) MathUtil.floor(time / interval);
			return values[i < 0 ? 0 : i >= values.length ? values.length - 1 : i];
		}
		LOGGER.warning(strings[9]);
		return Double.NaN;
	}

	/**
	 * Turns depths sampled in two-way time into interval velocity: a depth change over half the
	 * time step, so depths 0 and 10 at interval 0.01 give 2000. Velocity i describes the step from
	 * sample i to i + 1, which leaves the last sample without a pair.
	 */
	public static double[] depthToIntervalVelocity(double[] depths, double interval) {
		int mode = flowMode;
		double[] velocities = new double[depths.length];
		int length = depths.length;
		for (int i = 0; i < length; i++) {
			lastSample: {
				if (i == length - 1) {
					if (length > 3) {
						// The last value is a least-squares line through the three previous
						// velocities, evaluated one step further: 1000, 1100, 1200 give (4800 +
						// 1100 - 2000) / 3 = 1300. Three samples use straight-line extrapolation,
						// two copy the previous value, and one becomes NaN.
						velocities[length - 1] = (4.0 * velocities[length - 2] + velocities[length - 3]
								- 2.0 * velocities[length - 4]) / 3.0;
						if (mode == 0)
							break lastSample;
					}
					if (length > 2) {
						velocities[length - 1] = 2.0 * velocities[length - 2] - velocities[length - 3];
						if (mode == 0)
							break lastSample;
					}
					if (length > 1) {
						velocities[length - 1] = velocities[length - 2];
						if (mode == 0)
							break lastSample;
					}
					velocities[length - 1] = Double.NaN;
					if (mode != 0)
						velocities[i] = (depths[i + 1] - depths[i]) / (interval / 2.0);
				} else
					velocities[i] = (depths[i + 1] - depths[i]) / (interval / 2.0);
			}
			if (mode != 0)
				break;
		}
		return velocities;
	}

	/**
	 * Single-precision twin with the same difference rule and end extrapolation.
	 */
	public static float[] depthToIntervalVelocity(float[] depths, float interval) {
		int mode = flowMode;
		float[] velocities = new float[depths.length];
		int length = depths.length;
		for (int i = 0; i < length; i++) {
			lastSample: {
				if (i == length - 1) {
					if (length > 3) {
						velocities[length - 1] = (4.0F * velocities[length - 2] + velocities[length - 3]
								- 2.0F * velocities[length - 4]) / 3.0F;
						if (mode == 0)
							break lastSample;
					}
					if (length > 2) {
						velocities[length - 1] = 2.0F * velocities[length - 2] - velocities[length - 3];
						if (mode == 0)
							break lastSample;
					}
					if (length > 1) {
						velocities[length - 1] = velocities[length - 2];
						if (mode == 0)
							break lastSample;
					}
					velocities[length - 1] = Float.NaN;
					if (mode != 0)
						velocities[i] = (depths[i + 1] - depths[i]) / (interval / 2.0F);
				} else
					velocities[i] = (depths[i + 1] - depths[i]) / (interval / 2.0F);
			}
			if (mode != 0)
				break;
		}
		return velocities;
	}

	/**
	 * Interval velocity from two-way times sampled in depth: twice the depth step over the time
	 * step. The last sample is extrapolated exactly as in depthToIntervalVelocity.
	 */
	public static double[] timeToIntervalVelocity(double[] times, double interval) {
		int mode = flowMode;
		double[] velocities = new double[times.length];
		int length = times.length;
		for (int i = 0; i < length; i++) {
			lastSample: {
				if (i == length - 1) {
					if (length > 3) {
						velocities[length - 1] = (4.0 * velocities[length - 2] + velocities[length - 3]
								- 2.0 * velocities[length - 4]) / 3.0;
						if (mode == 0)
							break lastSample;
					}
					if (length > 2) {
						velocities[length - 1] = 2.0 * velocities[length - 2] - velocities[length - 3];
						if (mode == 0)
							break lastSample;
					}
					if (length > 1) {
						velocities[length - 1] = velocities[length - 2];
						if (mode == 0)
							break lastSample;
					}
					velocities[length - 1] = Double.NaN;
					if (mode != 0)
						velocities[i] = 2.0 * interval / (times[i + 1] - times[i]);
				} else
					velocities[i] = 2.0 * interval / (times[i + 1] - times[i]);
			}
			if (mode != 0)
				break;
		}
		return velocities;
	}

	/**
	 * Single-precision twin of timeToIntervalVelocity.
	 */
	public static float[] timeToIntervalVelocity(float[] times, float interval) {
		int mode = flowMode;
		float[] velocities = new float[times.length];
		int length = times.length;
		for (int i = 0; i < length; i++) {
			lastSample: {
				if (i == length - 1) {
					if (length > 3) {
						velocities[length - 1] = (4.0F * velocities[length - 2] + velocities[length - 3]
								- 2.0F * velocities[length - 4]) / 3.0F;
						if (mode == 0)
							break lastSample;
					}
					if (length > 2) {
						velocities[length - 1] = 2.0F * velocities[length - 2] - velocities[length - 3];
						if (mode == 0)
							break lastSample;
					}
					if (length > 1) {
						velocities[length - 1] = velocities[length - 2];
						if (mode == 0)
							break lastSample;
					}
					velocities[length - 1] = Float.NaN;
					if (mode != 0)
						velocities[i] = 2.0F * interval / (times[i + 1] - times[i]);
				} else
					velocities[i] = 2.0F * interval / (times[i + 1] - times[i]);
			}
			if (mode != 0)
				break;
		}
		return velocities;
	}

	/**
	 * Running sum of half the time step times interval velocity. Velocity i - 1 covers the step
	 * ending at sample i, so the last velocity never contributes. The first assignment needs at
	 * least one sample.
	 */
	public static double[] intervalVelocityToDepth(double[] velocities, double interval) {
		int mode = flowMode;
		double[] depths = new double[velocities.length];
		depths[0] = 0.0;
		for (int i = 1; i < depths.length; i++) {
			depths[i] = depths[i - 1] + interval / 2.0 * velocities[i - 1];
			if (mode != 0)
				break;
		}
		return depths;
	}

	public static float[] intervalVelocityToDepth(float[] velocities, float interval) {
		int mode = flowMode;
		float[] depths = new float[velocities.length];
		depths[0] = 0.0F;
		for (int i = 1; i < depths.length; i++) {
			depths[i] = depths[i - 1] + interval / 2.0F * velocities[i - 1];
			if (mode != 0)
				break;
		}
		return depths;
	}

	/**
	 * Same formula as averageVelocityToTime: two-way time 2 * i * interval / velocity, with 2 * i
	 * evaluated in integer arithmetic first.
	 */
	public static double[] averageVelocityToTwoWayTime(double[] velocities, double interval) {
		int mode = flowMode;
		double[] times = new double[velocities.length];
		for (int i = 0; i < times.length; i++) {
			times[i] = 2 * i * interval / velocities[i];
			if (mode != 0)
				break;
		}
		return times;
	}

	/**
	 * Goes through depth so the derivative rule and end extrapolation of depthToIntervalVelocity
	 * apply.
	 */
	public static double[] averageToIntervalVelocity(double[] velocities, double interval) {
		return depthToIntervalVelocity(averageVelocityToDepth(velocities, interval), interval);
	}

	public static float[] averageToIntervalVelocity(float[] velocities, float interval) {
		return depthToIntervalVelocity(averageVelocityToDepth(velocities, interval), interval);
	}

	/**
	 * Depth at time i * interval is half that time times the average velocity, so sample 0 is
	 * always zero when the velocity is finite.
	 */
	public static double[] averageVelocityToDepth(double[] velocities, double interval) {
		int mode = flowMode;
		double[] depths = new double[velocities.length];
		for (int i = 0; i < depths.length; i++) {
			depths[i] = i * interval * velocities[i] / 2.0;
			if (mode != 0)
				break;
		}
		return depths;
	}

	public static float[] averageVelocityToDepth(float[] velocities, float interval) {
		int mode = flowMode;
		float[] depths = new float[velocities.length];
		for (int i = 0; i < depths.length; i++) {
			depths[i] = i * interval * velocities[i] / 2.0F;
			if (mode != 0)
				break;
		}
		return depths;
	}

	/**
	 * Average velocity is twice the depth over the time. Sample 0 copies sample 1, so the input
	 * needs at least two samples.
	 */
	public static double[] depthToAverageVelocity(double[] depths, double interval) {
		int mode = flowMode;
		double[] velocities = new double[depths.length];
		for (int i = 1; i < depths.length; i++) {
			velocities[i] = depths[i] * 2.0 / (i * interval);
			if (mode != 0)
				break;
		}
		velocities[0] = velocities[1];
		return velocities;
	}

	public static float[] depthToAverageVelocity(float[] depths, float interval) {
		int mode = flowMode;
		float[] velocities = new float[depths.length];
		for (int i = 1; i < depths.length; i++) {
			velocities[i] = depths[i] * 2.0F / (i * interval);
			if (mode != 0)
				break;
		}
		velocities[0] = velocities[1];
		return velocities;
	}

	/**
	 * The time-to-depth inversion already lands on the newInterval grid, so the averaging uses
	 * newInterval as its time step.
	 */
	public static double[] depthIntervalToTimeAverageVelocity(double[] values, double interval, double newInterval) {
		return depthToAverageVelocity(depthIntervalVelocityToDepth(values, interval, newInterval), newInterval);
	}

	public static double[] intervalToAverageVelocity(double[] velocities, double interval) {
		return depthToAverageVelocity(intervalVelocityToDepth(velocities, interval), interval);
	}

	public static double[] rmsToAverageVelocity(double[] velocities, double interval) {
		return depthToAverageVelocity(rmsVelocityToDepth(velocities, interval), interval);
	}

	/**
	 * Average velocity in time becomes depth per time sample, and that mapping is inverted to time
	 * on a regular depth grid of newInterval.
	 */
	public static double[] timeAverageVelocityToTime(double[] values, double interval, double newInterval) {
		return depthToTime(averageVelocityToDepth(values, interval), interval, newInterval);
	}

	public static float[] timeAverageVelocityToTime(float[] values, float interval, float newInterval) {
		return depthToTime(averageVelocityToDepth(values, interval), interval, newInterval);
	}

	/**
	 * Interval velocity sampled in depth is summed into two-way time, adding 2 * interval /
	 * velocity per step from zero at the surface. Like intervalVelocityToDepth, the last velocity
	 * is unused and at least one sample is required.
	 */
	public static double[] intervalVelocityToTime(double[] velocities, double interval) {
		int mode = flowMode;
		double[] times = new double[velocities.length];
		times[0] = 0.0;
		for (int i = 1; i < times.length; i++) {
			times[i] = times[i - 1] + 2.0 * interval / velocities[i - 1];
			if (mode != 0)
				break;
		}
		return times;
	}

	public static float[] intervalVelocityToTime(float[] velocities, float interval) {
		int mode = flowMode;
		float[] times = new float[velocities.length];
		times[0] = 0.0F;
		for (int i = 1; i < times.length; i++) {
			times[i] = times[i - 1] + 2.0F * interval / velocities[i - 1];
			if (mode != 0)
				break;
		}
		return times;
	}

	/**
	 * Inverts depth as a function of time: the values are the times i * interval themselves, the
	 * mapping is the depth array, and convertDomain returns the time at each depth i *
	 * newInterval.
	 */
	public static double[] depthToTime(double[] depths, double interval, double newInterval) {
		int mode = flowMode;
		double[] times = new double[depths.length];
		for (int i = 0; i < times.length; i++) {
			times[i] = i * interval;
			if (mode != 0)
				break;
		}
		return convertDomain(times, interval, newInterval, depths, interval);
	}

	public static float[] depthToTime(float[] depths, float interval, float newInterval) {
		int mode = flowMode;
		float[] times = new float[depths.length];
		for (int i = 0; i < times.length; i++) {
			times[i] = i * interval;
			if (mode != 0)
				break;
		}
		return convertDomain(times, interval, newInterval, depths, interval);
	}

	/**
	 * Mirror of depthToTime: evaluates depth i * interval at the positions where the time mapping
	 * reaches each multiple of newInterval.
	 */
	public static double[] timeToDepth(double[] times, double interval, double newInterval) {
		int mode = flowMode;
		double[] depths = new double[times.length];
		for (int i = 0; i < depths.length; i++) {
			depths[i] = i * interval;
			if (mode != 0)
				break;
		}
		return convertDomain(depths, interval, newInterval, times, interval);
	}

	public static float[] timeToDepth(float[] times, float interval, float newInterval) {
		int mode = flowMode;
		float[] depths = new float[times.length];
		for (int i = 0; i < depths.length; i++) {
			depths[i] = i * interval;
			if (mode != 0)
				break;
		}
		return convertDomain(depths, interval, newInterval, times, interval);
	}

	/**
	 * The forward and inverse variants all make the same convertDomain call; the direction depends
	 * only on which arrays the caller passes as values and mapping.
	 */
	public static double[] remapForward(double[] values, double valueInterval, double newInterval, double[] mapping,
			double mappingInterval) {
		return convertDomain(values, valueInterval, newInterval, mapping, mappingInterval);
	}

	public static float[] remapForward(float[] values, float valueInterval, float newInterval, float[] mapping,
			float mappingInterval) {
		return convertDomain(values, valueInterval, newInterval, mapping, mappingInterval);
	}

	public static double[] remapInverse(double[] values, double valueInterval, double newInterval, double[] mapping,
			double mappingInterval) {
		return convertDomain(values, valueInterval, newInterval, mapping, mappingInterval);
	}

	public static float[] remapInverse(float[] values, float valueInterval, float newInterval, float[] mapping,
			float mappingInterval) {
		return convertDomain(values, valueInterval, newInterval, mapping, mappingInterval);
	}

	public static double[] remapForward(double[] values, double valueInterval, double newInterval, double[] mapping,
			double mappingInterval, boolean extrapolate) {
		return convertDomain(values, valueInterval, newInterval, mapping, mappingInterval, extrapolate);
	}

	public static double[] remapInverse(double[] values, double valueInterval, double newInterval, double[] mapping,
			double mappingInterval, boolean extrapolate) {
		return convertDomain(values, valueInterval, newInterval, mapping, mappingInterval, extrapolate);
	}

	public static double[] remapForward(double[] values, double valueInterval, double valueOrigin, double newInterval,
			double[] mapping, double mappingInterval, boolean extrapolate) {
		return convertDomain(values, valueInterval, valueOrigin, newInterval, mapping, mappingInterval, extrapolate);
	}

	public static double[] remapInverse(double[] values, double valueInterval, double valueOrigin, double newInterval,
			double[] mapping, double mappingInterval, boolean extrapolate) {
		return convertDomain(values, valueInterval, valueOrigin, newInterval, mapping, mappingInterval, extrapolate);
	}

	public static double[] convertDomain(double[] values, double valueInterval, double newInterval, double[] mapping,
			double mappingInterval) {
		return convertDomain(values, valueInterval, newInterval, mapping, mappingInterval, true);
	}

	public static float[] convertDomain(float[] values, float valueInterval, float newInterval, float[] mapping,
			float mappingInterval) {
		return convertDomain(values, valueInterval, newInterval, mapping, mappingInterval, true);
	}

	public static double[] convertDomain(double[] values, double valueInterval, double newInterval, double[] mapping,
			double mappingInterval, boolean extrapolate) {
		// Places the first value sample at position zero.
		return convertDomain(values, valueInterval, 0.0, newInterval, mapping, mappingInterval, extrapolate);
	}

	/**
	 * Widens both arrays to double, runs the double routine and narrows the result, so the
	 * inversion and cubic evaluation run in double precision.
	 */
	public static float[] convertDomain(float[] values, float valueInterval, float newInterval, float[] mapping,
			float mappingInterval, boolean extrapolate) {
		return VectorMath.toFloats(convertDomain(VectorMath.toDoubles(values), valueInterval, 0.0, newInterval,
				VectorMath.toDoubles(mapping), mappingInterval, extrapolate));
	}

	// Inverts the mapping with local quadratic fits to find, for every output sample, its position
	// in the input domain, then evaluates the values there by cubic interpolation.
	public static double[] convertDomain(double[] values, double valueInterval, double valueOrigin, double newInterval,
			double[] mapping, double mappingInterval, boolean extrapolate) {
		int mode = flowMode;
		int length = mapping.length;
		// Trailing NaNs are dropped from consideration; a mapping made only of NaNs logs a warning
		// and yields a one-element NaN array.
		while (Double.isNaN(mapping[length - 1])) {
			if (--length == 0) {
				LOGGER.warning(strings[8]);
				return new double[] { Double.NaN };
			}
		}
		// The output reaches the first multiple of newInterval at or beyond the last usable
		// mapping value: 0.95 at step 0.1 gives ceil(9.5) + 1 = 11 samples. Fewer than one sample
		// logs a warning, and more than 100000 returns a one-element NaN array without one.
		int count = (int) (Math.ceil(mapping[length - 1] / newInterval) + 1.0);
		if (count < 1) {
			LOGGER.warning(strings[7]);
			return new double[] { Double.NaN };
		}
		if (count > 100000)
			return new double[] { Double.NaN };
		double[] positions = new double[count];
		positions[0] = 0.0;
		int segment = 0;
		for (int i = 0; i < count; i++) {
			// Advances to the last mapping sample whose value is below the target; targets rise
			// with i, so the search never moves back.
			while (segment < length - 1 && mapping[segment + 1] < i * newInterval) {
				segment++;
				if (mode != 0)
					break;
			}
			located: {
				if (segment == 0) {
					double c = mapping[0];
					// Quadratic c + b u + a u² through the first three mapping samples at u = 0,
					// 1, 2, solved for the target. When a is zero the linear root is used.
					// Otherwise the larger root is taken when a is positive and the smaller when
					// it is negative.
					double b = -1.5 * mapping[0] + 2.0 * mapping[1] - 0.5 * mapping[2];
					double a = 0.5 * mapping[0] - 1.0 * mapping[1] + 0.5 * mapping[2];
					double offset = c - i * newInterval;
					double root;
					solvedStart: {
						if (a == 0.0) {
							root = -offset / b;
							if (mode == 0)
								break solvedStart;
						}
						double half = b / (2.0 * a);
						if (a > 0.0) {
							root = -half + Math.sqrt(half * half - offset / a);
							if (mode != 0)
								root = -half - Math.sqrt(half * half - offset / a);
						} else
							root = -half - Math.sqrt(half * half - offset / a);
					}
					positions[i] = (segment + root) * mappingInterval + 0.0;
					if (mode == 0)
						break located;
				}
				if (segment == length - 2) {
					// Quadratic centred on the second-to-last sample with u = -1, 0, 1, because no
					// sample exists two steps ahead. For mapping 0, 1, 4 and target 2: a = 1, b =
					// 2, offset = -1, root = -1 + √2 ≈ 0.414.
					double a = 0.5 * mapping[length - 3] - mapping[length - 2] + 0.5 * mapping[length - 1];
					double b = -0.5 * mapping[length - 3] + 0.5 * mapping[length - 1];
					double offset = mapping[length - 2] - i * newInterval;
					double root;
					solvedEnd: {
						if (a == 0.0) {
							root = -offset / b;
							if (mode == 0)
								break solvedEnd;
						}
						double half = b / (2.0 * a);
						if (a > 0.0) {
							root = -half + Math.sqrt(half * half - offset / a);
							if (mode != 0)
								root = -half - Math.sqrt(half * half - offset / a);
						} else
							root = -half - Math.sqrt(half * half - offset / a);
					}
					positions[i] = (segment + root) * mappingInterval + 0.0;
					if (mode == 0)
						break located;
				}
				if (segment == length - 1) {
					// Past the last usable sample the final slope is continued linearly; a flat
					// last step puts every such target on the last sample.
					double slope = -mapping[length - 2] + mapping[length - 1];
					double offset = mapping[length - 1] - i * newInterval;
					double root;
					if (slope == 0.0) {
						root = 0.0;
						if (mode != 0)
							root = -offset / slope;
					} else
						root = -offset / slope;
					positions[i] = (segment + root) * mappingInterval + 0.0;
					if (mode == 0)
						break located;
				}
				// Inner segments solve both the forward quadratic from this sample and the centred
				// quadratic around it, and then take the mean of the two roots.
				double c = mapping[segment];
				double b = -1.5 * mapping[segment] + 2.0 * mapping[segment + 1] - 0.5 * mapping[segment + 2];
				double a = 0.5 * mapping[segment] - 1.0 * mapping[segment + 1] + 0.5 * mapping[segment + 2];
				double offset = c - i * newInterval;
				double forwardRoot;
				forward: {
					if (a == 0.0) {
						forwardRoot = -offset / b;
						if (mode == 0)
							break forward;
					}
					double half = b / (2.0 * a);
					if (a > 0.0) {
						forwardRoot = -half + Math.sqrt(half * half - offset / a);
						if (mode != 0)
							forwardRoot = -half - Math.sqrt(half * half - offset / a);
					} else
						forwardRoot = -half - Math.sqrt(half * half - offset / a);
				}
				double centredA = 0.5 * mapping[segment - 1] - mapping[segment] + 0.5 * mapping[segment + 1];
				double centredB = -0.5 * mapping[segment - 1] + 0.5 * mapping[segment + 1];
				double centredOffset = mapping[segment] - i * newInterval;
				double centredRoot;
				centred: {
					if (centredA == 0.0) {
						centredRoot = -centredOffset / centredB;
						if (mode == 0)
							break centred;
					}
					double centredHalf = centredB / (2.0 * centredA);
					if (centredA > 0.0) {
						centredRoot = -centredHalf + Math.sqrt(centredHalf * centredHalf - centredOffset / centredA);
						if (mode != 0)
							centredRoot = -centredHalf - Math.sqrt(centredHalf * centredHalf - centredOffset / centredA);
					} else
						centredRoot = -centredHalf - Math.sqrt(centredHalf * centredHalf - centredOffset / centredA);
				}
				// The mean root is a fraction of one mapping step past the segment start,
				// converted back to input units by mappingInterval.
				positions[i] = (segment + (forwardRoot + centredRoot) / 2.0) * mappingInterval + 0.0;
			}
			if (mode != 0)
				break;
		}
		int valueCount = values.length;
		double[] result = new double[count];
		double[] cubic = new double[valueCount + 2];
		double[] quadratic = new double[valueCount + 2];
		double[] linear = new double[valueCount + 2];
		double[] constant = new double[valueCount + 2];
		// Coefficients are cached per index, shifted by one so index -1 has a slot, so each
		// stretch of values is fitted only once however many outputs fall in it.
		boolean[] cached = new boolean[valueCount + 2];
		for (int j = 0; j < count; j++) {
			double position = positions[j];
			// The cast truncates toward zero, so only positions at least one value step before the
			// origin map to index -1. Positions at or past the second-to-last sample all use the
			// last index.
			int index = (int) ((position - valueOrigin) / valueInterval);
			if (index < 0)
				index = -1;
			if (index >= valueCount - 1)
				index = valueCount - 1;
			double fraction = position / valueInterval - index;
			double c3;
			double c2;
			double c1;
			double c0;
			coefficients: {
				if (cached[index + 1]) {
					c3 = cubic[index + 1];
					c2 = quadratic[index + 1];
					c1 = linear[index + 1];
					c0 = constant[index + 1];
					if (mode == 0)
						break coefficients;
				}
				computed: {
					if (index == -1) {
						// Before the first sample, extrapolation continues the line through the
						// first two values: at fraction 1, the first sample's position, c0 + c1
						// gives the first value back. Without extrapolation the result there is
						// zero.
						if (extrapolate) {
							c3 = 0.0;
							cubic[index + 1] = 0.0;
							c2 = 0.0;
							quadratic[index + 1] = 0.0;
							linear[index + 1] = c1 = -values[0] + values[1];
							constant[index + 1] = c0 = 2.0 * values[0] - values[1];
							if (mode == 0)
								break computed;
						}
						c0 = 0.0;
						constant[index + 1] = 0.0;
						c1 = 0.0;
						linear[index + 1] = 0.0;
						c2 = 0.0;
						quadratic[index + 1] = 0.0;
						c3 = 0.0;
						cubic[index + 1] = 0.0;
						if (mode == 0)
							break computed;
					}
					if (index == 0) {
						c3 = 0.0;
						cubic[index + 1] = 0.0;
						// The first stretch uses a forward quadratic through the first three
						// values, since no sample exists before it.
						quadratic[index + 1] = c2 = 0.5 * values[0] - values[1] + 0.5 * values[2];
						linear[index + 1] = c1 = -1.5 * values[0] + 2.0 * values[1] - 0.5 * values[2];
						constant[index + 1] = c0 = values[0];
						if (mode == 0)
							break computed;
					}
					if (index == valueCount - 2) {
						c3 = 0.0;
						cubic[index + 1] = 0.0;
						// The second-to-last stretch uses a quadratic centred on its own start,
						// since no sample exists two steps ahead.
						quadratic[index + 1] = c2 = 0.5 * values[valueCount - 3] - values[valueCount - 2]
								+ 0.5 * values[valueCount - 1];
						linear[index + 1] = c1 = -0.5 * values[valueCount - 3] + 0.5 * values[valueCount - 1];
						constant[index + 1] = c0 = values[valueCount - 2];
						if (mode == 0)
							break computed;
					}
					// Past the last sample, extrapolation continues the last slope from the last
					// value; without it the result is zero.
					if (index == valueCount - 1) {
						if (extrapolate) {
							c3 = 0.0;
							cubic[index + 1] = 0.0;
							c2 = 0.0;
							quadratic[index + 1] = 0.0;
							linear[index + 1] = c1 = -values[valueCount - 2] + values[valueCount - 1];
							constant[index + 1] = c0 = values[valueCount - 1];
							if (mode == 0)
								break computed;
						}
						c0 = 0.0;
						constant[index + 1] = 0.0;
						c1 = 0.0;
						linear[index + 1] = 0.0;
						c2 = 0.0;
						quadratic[index + 1] = 0.0;
						c3 = 0.0;
						cubic[index + 1] = 0.0;
						if (mode == 0)
							break computed;
					}
					// Interior stretches use the cubic through the four values around them,
					// matching both ends exactly. Values 0, 1, 8, 27 give c3 = 1, c2 = 3, c1 = 3
					// and c0 = 1, which is (1 + f)³, so fraction 0.5 yields 3.375.
					cubic[index + 1] = c3 = (-values[index - 1] + 3.0 * values[index] - 3.0 * values[index + 1]
							+ values[index + 2]) / 6.0;
					quadratic[index + 1] = c2 = (values[index - 1] - 2.0 * values[index] + values[index + 1]) / 2.0;
					linear[index + 1] = c1 = (-2.0 * values[index - 1] - 3.0 * values[index] + 6.0 * values[index + 1]
							- values[index + 2]) / 6.0;
					constant[index + 1] = c0 = values[index];
				}
				cached[index + 1] = true;
			}
			// Horner evaluation of the cubic at the fraction of a value step past the chosen
			// index.
			result[j] = c0 + fraction * (c1 + fraction * (c2 + fraction * c3));
			if (mode != 0)
				break;
		}
		return result;
	}

	/**
	 * Integrates interval velocity in time to depth, inverts it to time on a regular depth grid,
	 * then differentiates the times at the depth step newInterval.
	 */
	public static double[] timeIntervalToDepthIntervalVelocity(double[] values, double interval, double newInterval) {
		return timeToIntervalVelocity(depthToTime(intervalVelocityToDepth(values, interval), interval, newInterval),
				newInterval);
	}

	public static float[] timeIntervalToDepthIntervalVelocity(float[] values, float interval, float newInterval) {
		return timeToIntervalVelocity(depthToTime(intervalVelocityToDepth(values, interval), interval, newInterval),
				newInterval);
	}

	/**
	 * Mirror of the conversion above: sums time through interval velocity in depth, inverts it to
	 * depth on a regular time grid, and differentiates at newInterval.
	 */
	public static double[] depthIntervalToTimeIntervalVelocity(double[] values, double interval, double newInterval) {
		return depthToIntervalVelocity(timeToDepth(intervalVelocityToTime(values, interval), interval, newInterval),
				newInterval);
	}

	public static float[] depthIntervalToTimeIntervalVelocity(float[] values, float interval, float newInterval) {
		return depthToIntervalVelocity(timeToDepth(intervalVelocityToTime(values, interval), interval, newInterval),
				newInterval);
	}

	/**
	 * Both VectorMath calls receive the caller's array before the Dix step runs, and any negative
	 * Dix result is then raised to zero. Empty input is returned as it is.
	 */
	public static double[] rmsToIntervalVelocity(double[] velocities) {
		if (VectorMath.isEmpty(velocities))
			return velocities;
		VectorMath.fillNaNs(velocities);
		VectorMath.makeMonotonic(velocities);
		return rmsToIntervalVelocity(velocities, 0.0);
	}

	public static float[] rmsToIntervalVelocity(float[] velocities) {
		if (VectorMath.isEmpty(velocities))
			return velocities;
		VectorMath.fillNaNs(velocities);
		VectorMath.makeMonotonic(velocities);
		return rmsToIntervalVelocity(velocities, 0.0F);
	}

	/**
	 * Dix conversion for equal time steps: interval velocity i is √((i + 1)V² at i + 1 − i V² at
	 * i). For RMS 2000, 2000, 2200 this gives 2000, then √(9.68e6 − 4e6) ≈ 2383, and the last
	 * becomes 2 × 2383 − 2000 ≈ 2767. NaN results and values under the minimum are raised to the
	 * minimum. The last-sample rule reads the previous value, so at least two samples are needed.
	 */
	public static double[] rmsToIntervalVelocity(double[] velocities, double minimum) {
		int mode = flowMode;
		if (VectorMath.isEmpty(velocities))
			return velocities;
		double[] intervals = new double[velocities.length];
		int length = velocities.length;
		for (int i = 0; i < length; i++) {
			lastSample: {
				if (i == length - 1) {
					if (length > 3) {
						intervals[length - 1] = (4.0 * intervals[length - 2] + intervals[length - 3]
								- 2.0 * intervals[length - 4]) / 3.0;
						if (mode == 0)
							break lastSample;
					}
					if (length > 2) {
						intervals[length - 1] = 2.0 * intervals[length - 2] - intervals[length - 3];
						if (mode == 0)
							break lastSample;
					}
					intervals[length - 1] = intervals[length - 2];
					if (mode == 0)
						break lastSample;
				}
				intervals[i] = Math.sqrt((i + 1) * velocities[i + 1] * velocities[i + 1]
						- i * velocities[i] * velocities[i]);
			}
			if (Double.isNaN(intervals[i]) || intervals[i] < minimum)
				intervals[i] = minimum;
			if (mode != 0)
				break;
		}
		return intervals;
	}

	/**
	 * Single-precision twin; each square root is taken in double and narrowed to float.
	 */
	public static float[] rmsToIntervalVelocity(float[] velocities, float minimum) {
		int mode = flowMode;
		if (VectorMath.isEmpty(velocities))
			return velocities;
		float[] intervals = new float[velocities.length];
		int length = velocities.length;
		for (int i = 0; i < length; i++) {
			lastSample: {
				if (i == length - 1) {
					if (length > 3) {
						intervals[length - 1] = (4.0F * intervals[length - 2] + intervals[length - 3]
								- 2.0F * intervals[length - 4]) / 3.0F;
						if (mode == 0)
							break lastSample;
					}
					if (length > 2) {
						intervals[length - 1] = 2.0F * intervals[length - 2] - intervals[length - 3];
						if (mode == 0)
							break lastSample;
					}
					intervals[length - 1] = intervals[length - 2];
					if (mode == 0)
						break lastSample;
				}
				intervals[i] = (float) Math.sqrt((i + 1) * velocities[i + 1] * velocities[i + 1]
						- i * velocities[i] * velocities[i]);
			}
			if (Float.isNaN(intervals[i]) || intervals[i] < minimum)
				intervals[i] = minimum;
			if (mode != 0)
				break;
		}
		return intervals;
	}

	/**
	 * Inverse of the Dix step: RMS sample i is the root mean square of interval velocities 0 to i
	 * − 1, and sample 0 is the first interval velocity. For 2000, 3000, 4000 the output is 2000,
	 * 2000, then √((4e6 + 9e6) / 2) ≈ 2550.
	 */
	public static double[] intervalToRmsVelocity(double[] velocities) {
		int mode = flowMode;
		double[] rms = new double[velocities.length];
		rms[0] = velocities[0];
		double sum = 0.0;
		for (int i = 1; i < rms.length; i++) {
			sum += velocities[i - 1] * velocities[i - 1];
			rms[i] = Math.sqrt(sum / i);
			if (mode != 0)
				break;
		}
		return rms;
	}

	/**
	 * The running sum of squares is kept in double so long traces lose less precision than a float
	 * sum would.
	 */
	public static float[] intervalToRmsVelocity(float[] velocities) {
		int mode = flowMode;
		float[] rms = new float[velocities.length];
		rms[0] = velocities[0];
		double sum = 0.0;
		for (int i = 1; i < rms.length; i++) {
			sum += (double) (velocities[i - 1] * velocities[i - 1]);
			rms[i] = (float) Math.sqrt(sum / i);
			if (mode != 0)
				break;
		}
		return rms;
	}

	public static double[] rmsVelocityToDepth(double[] velocities, double interval) {
		return intervalVelocityToDepth(rmsToIntervalVelocity(velocities), interval);
	}

	public static float[] rmsVelocityToDepth(float[] velocities, float interval) {
		return intervalVelocityToDepth(rmsToIntervalVelocity(velocities), interval);
	}

	public static double[] depthToRmsVelocity(double[] depths, double interval) {
		return intervalToRmsVelocity(depthToIntervalVelocity(depths, interval));
	}

	public static float[] depthToRmsVelocity(float[] depths, float interval) {
		return intervalToRmsVelocity(depthToIntervalVelocity(depths, interval));
	}

	/**
	 * The Dix intervals are interval velocities in time, which the next step integrates to depth
	 * and re-expresses on a regular depth grid.
	 */
	public static double[] rmsToDepthIntervalVelocity(double[] values, double interval, double newInterval) {
		return timeIntervalToDepthIntervalVelocity(rmsToIntervalVelocity(values), interval, newInterval);
	}

	public static double[] depthIntervalToRmsVelocity(double[] values, double interval, double newInterval) {
		return intervalToRmsVelocity(depthIntervalToTimeIntervalVelocity(values, interval, newInterval));
	}

	public static float[] depthIntervalToRmsVelocity(float[] values, float interval, float newInterval) {
		return intervalToRmsVelocity(depthIntervalToTimeIntervalVelocity(values, interval, newInterval));
	}

	public static double[] depthToDepthIntervalVelocity(double[] values, double interval, double newInterval) {
		return timeToIntervalVelocity(depthToTime(values, interval, newInterval), newInterval);
	}

	public static double[] depthIntervalVelocityToDepth(double[] values, double interval, double newInterval) {
		return timeToDepth(intervalVelocityToTime(values, interval), interval, newInterval);
	}

	public static float[] depthIntervalVelocityToDepth(float[] values, float interval, float newInterval) {
		return timeToDepth(intervalVelocityToTime(values, interval), interval, newInterval);
	}

	/**
	 * Times sampled in depth become depth on a regular time grid, which is then differentiated and
	 * accumulated into RMS velocity at step newInterval.
	 */
	public static double[] timeToRmsVelocity(double[] values, double interval, double newInterval) {
		return depthToRmsVelocity(timeToDepth(values, interval, newInterval), newInterval);
	}

	public static float[] timeToRmsVelocity(float[] values, float interval, float newInterval) {
		return depthToRmsVelocity(timeToDepth(values, interval, newInterval), newInterval);
	}

	public static double[] rmsVelocityToTime(double[] values, double interval, double newInterval) {
		return depthToTime(rmsVelocityToDepth(values, interval), interval, newInterval);
	}

	public static float[] rmsVelocityToTime(float[] values, float interval, float newInterval) {
		return depthToTime(rmsVelocityToDepth(values, interval), interval, newInterval);
	}

	public static double[] timeIntervalVelocityToTime(double[] values, double interval, double newInterval) {
		return depthToTime(intervalVelocityToDepth(values, interval), interval, newInterval);
	}

	public static float[] timeIntervalVelocityToTime(float[] values, float interval, float newInterval) {
		return depthToTime(intervalVelocityToDepth(values, interval), interval, newInterval);
	}

	public static double[] timeToTimeIntervalVelocity(double[] values, double interval, double newInterval) {
		return depthToIntervalVelocity(timeToDepth(values, interval, newInterval), newInterval);
	}

	public static float[] timeToTimeIntervalVelocity(float[] values, float interval, float newInterval) {
		return depthToIntervalVelocity(timeToDepth(values, interval, newInterval), newInterval);
	}

	/**
	 * Dix conversion for irregular picks, times in row 0 and RMS velocity in row 1. Each interval
	 * value is √((t₂V₂² − t₁V₁²)/(t₂ − t₁)), stored at the earlier pick. Negative squares are
	 * raised to zero before the root. When the first pick is not at time zero, a leading entry at
	 * time zero repeats the first RMS value. The final pick repeats the previous interval value.
	 * Empty pairs return an empty array.
	 */
	public static double[][] rmsToIntervalVelocity(double[][] pairs) {
		int mode = flowMode;
		if (pairs.length != 0 && pairs[0].length != 0) {
			double minimum = 0.0;
			int k = 0;
			double[][] result;
			if (pairs[0][0] == 0.0) {
				result = new double[2][pairs[0].length];
				if (mode != 0) {
					k++;
					result = new double[2][pairs[0].length + 1];
					result[1][0] = pairs[1][0];
				}
			} else {
				k++;
				result = new double[2][pairs[0].length + 1];
				result[1][0] = pairs[1][0];
			}
			int i = 0;
			while (i < pairs[0].length - 1) {
				result[0][k] = pairs[0][i];
				result[1][k] = (pairs[0][i + 1] * pairs[1][i + 1] * pairs[1][i + 1]
						- pairs[0][i] * pairs[1][i] * pairs[1][i]) / (pairs[0][i + 1] - pairs[0][i]);
				// With minimum fixed at zero, this clamp turns every negative mean square into
				// zero before the square root.
				if (result[1][k] < minimum * minimum)
					result[1][k] = minimum * minimum;
				result[1][k] = Math.sqrt(result[1][k]);
				i++;
				k++;
				if (mode != 0)
					break;
			}
			result[0][k] = pairs[0][i];
			if (k > 0) {
				result[1][k] = result[1][k - 1];
				if (mode == 0)
					return result;
			}
			result[1][k] = pairs[1][i];
			return result;
		}
		return new double[0][];
	}

	/**
	 * Row 0 of the result is the same array as the input's row 0, so changing one changes the
	 * other.
	 */
	public static double[][] intervalVelocityToDepth(double[][] pairs) {
		double[] depths = integrateDepth(pairs);
		if (depths.length == 0)
			return new double[0][];
		double[][] result = new double[2][];
		result[0] = pairs[0];
		result[1] = depths;
		return result;
	}

	/**
	 * Rows in are depth and interval velocity. Time starts at 2z / v for the first pick, and each
	 * later step adds twice the depth change over the velocity at the deeper pick. The output
	 * keeps the input's depth row and adds times.
	 */
	public static double[][] intervalVelocityToTime(double[][] pairs) {
		int mode = flowMode;
		double[] times = new double[pairs[1].length];
		times[0] = 2.0 * pairs[0][0] / pairs[1][0];
		for (int i = 1; i < pairs[1].length; i++) {
			times[i] = times[i - 1] + 2.0 * (pairs[0][i] - pairs[0][i - 1]) / pairs[1][i];
			if (mode != 0)
				break;
		}
		double[][] result = new double[2][];
		result[0] = pairs[0];
		result[1] = times;
		return result;
	}

	/**
	 * Same time sum as intervalVelocityToTime, but returned with time in row 0 and the input's
	 * depth row in row 1.
	 */
	public static double[][] intervalVelocityToTimeDepthPairs(double[][] pairs) {
		int mode = flowMode;
		double[] times = new double[pairs[1].length];
		times[0] = 2.0 * pairs[0][0] / pairs[1][0];
		for (int i = 1; i < pairs[1].length; i++) {
			times[i] = times[i - 1] + 2.0 * (pairs[0][i] - pairs[0][i - 1]) / pairs[1][i];
			if (mode != 0)
				break;
		}
		double[][] result = new double[2][];
		result[1] = pairs[0];
		result[0] = times;
		return result;
	}

	/**
	 * Rows in are depth and time. Each velocity is twice the depth step over the time step, and
	 * the first pick is measured from zero. The rows returned are the input's time row and the new
	 * velocities.
	 */
	public static double[][] depthTimeToIntervalVelocity(double[][] pairs) {
		int mode = flowMode;
		double[] depths = pairs[0];
		double[] times = pairs[1];
		double[] velocities = new double[pairs[1].length];
		velocities[0] = 2.0 * depths[0] / times[0];
		for (int i = 1; i < pairs[1].length; i++) {
			velocities[i] = 2.0 * (depths[i] - depths[i - 1]) / (times[i] - times[i - 1]);
			if (mode != 0)
				break;
		}
		double[][] result = new double[2][];
		result[0] = times;
		result[1] = velocities;
		if (Memento.counter != 0) {
			mode++;
			flowMode = mode;
		}
		return result;
	}

	/**
	 * Same velocity rule as depthTimeToIntervalVelocity, returned against the input's depth row
	 * instead of time.
	 */
	public static double[][] depthTimeToDepthIntervalVelocity(double[][] pairs) {
		int mode = flowMode;
		double[] depths = pairs[0];
		double[] times = pairs[1];
		double[] velocities = new double[pairs[1].length];
		velocities[0] = 2.0 * depths[0] / times[0];
		for (int i = 1; i < pairs[1].length; i++) {
			velocities[i] = 2.0 * (depths[i] - depths[i - 1]) / (times[i] - times[i - 1]);
			if (mode != 0) {
				Memento.counter++;
				break;
			}
		}
		double[][] result = new double[2][];
		result[0] = depths;
		result[1] = velocities;
		return result;
	}

	/**
	 * Replaces the depth positions with their two-way times and keeps the input's velocity row as
	 * the same array.
	 */
	public static double[][] depthIntervalToTimeIntervalVelocity(double[][] pairs) {
		double[][] depthTimes = intervalVelocityToTime(pairs);
		double[][] result = new double[2][];
		result[0] = depthTimes[1];
		result[1] = pairs[1];
		return result;
	}

	/**
	 * Depth for picks in time: the first pick's depth is its time times its velocity over two, and
	 * each later step adds half the time step times the velocity of the earlier pick. Empty pairs
	 * yield an empty array.
	 */
	private static double[] integrateDepth(double[][] pairs) {
		int mode = flowMode;
		if (pairs.length != 0 && pairs[0].length != 0) {
			double[] depths = new double[pairs[0].length];
			depths[0] = pairs[0][0] * pairs[1][0] / 2.0;
			for (int i = 1; i < pairs[0].length; i++) {
				depths[i] = depths[i - 1] + (pairs[0][i] - pairs[0][i - 1]) * pairs[1][i - 1] / 2.0;
				if (mode != 0)
					break;
			}
			return depths;
		}
		return new double[0];
	}

	/**
	 * Re-labels interval velocities picked in time by the depth of each pick; the velocity row is
	 * the input's own array.
	 */
	public static double[][] intervalVelocityInDepth(double[][] pairs) {
		if (pairs.length != 0 && pairs[0].length != 0) {
			double[] depths = integrateDepth(pairs);
			double[][] result = new double[2][];
			result[0] = depths;
			result[1] = pairs[1];
			return result;
		}
		return new double[0][];
	}

	public static double[][] rmsToDepthIntervalVelocity(double[][] pairs) {
		return intervalVelocityInDepth(rmsToIntervalVelocity(pairs));
	}

	/**
	 * Running RMS for irregular picks: the weighted square up to the previous pick is extended by
	 * the last interval's squared velocity and divided by the new time. Times 0, 1, 2 with
	 * interval velocities 2000 and 3000 give 2000, 2000, √(13e6 / 2) ≈ 2550. A zero time after the
	 * first pick divides by zero.
	 */
	public static double[][] intervalToRmsVelocity(double[][] pairs) {
		int mode = flowMode;
		double[][] result = new double[2][];
		result[0] = pairs[0];
		result[1] = new double[result[0].length];
		result[1][0] = pairs[1][0];
		for (int i = 1; i < result[1].length; i++) {
			result[1][i] = Math.sqrt((result[0][i - 1] * result[1][i - 1] * result[1][i - 1]
					+ (result[0][i] - result[0][i - 1]) * pairs[1][i - 1] * pairs[1][i - 1]) / result[0][i]);
			if (mode != 0)
				break;
		}
		return result;
	}

	public static double[] sampleStepwise(double[][] pairs, double interval, int count) {
		return resampleStepwise(pairs, interval, count);
	}

	/**
	 * Samples a step function of picks at i * interval. Times at or before the first pick take the
	 * first value. Beyond that, each pick's value holds until the next pick, and a time exactly on
	 * a pick averages the values on both sides. Picks at 0, 1, 3 with values 10, 20, 30, and unit
	 * steps, give 10, 15, 20, 25, 30. The pick index only moves forward.
	 */
	public static double[] resampleStepwise(double[][] pairs, double interval, int count) {
		int mode = flowMode;
		double[] samples = new double[count];
		int k = 0;
		double first = pairs[0][0];
		for (int i = 0; i < count; i++) {
			double position = i * interval;
			sampled: {
				if (position <= first) {
					samples[i] = pairs[1][0];
					if (mode == 0)
						break sampled;
				}
				// The last pick has no successor, so an infinite boundary keeps every later time
				// on its value.
				double next = k == pairs[0].length - 1 ? Double.POSITIVE_INFINITY : pairs[0][k + 1];
				while (next < position) {
					k++;
					next = k == pairs[0].length - 1 ? Double.POSITIVE_INFINITY : pairs[0][k + 1];
					if (mode != 0)
						break;
				}
				if (position == next) {
					samples[i] = (pairs[1][k] + pairs[1][k + 1]) / 2.0;
					if (mode != 0)
						samples[i] = pairs[1][k];
				} else
					samples[i] = pairs[1][k];
			}
			if (mode != 0)
				break;
		}
		return samples;
	}

	public static double[] toRegularSamples(double[][] pairs, double interval, int count) {
		return resampleStepwise(pairs, interval, count);
	}

	public static double[] rmsToDepthIntervalVelocity(double[][] pairs, double interval, int count) {
		return toRegularSamples(rmsToDepthIntervalVelocity(pairs), interval, count);
	}

	public static double[] rmsToIntervalVelocity(double[][] pairs, double interval, int count) {
		return sampleStepwise(rmsToIntervalVelocity(pairs), interval, count);
	}

	public static TimeScaledVolume3DB timeScaledVolume(Volume3D volume) {
		return new TimeScaledVolume3DB(volume);
	}

	public static AbstractProperty2 velocityProperty(FixedDimensionResult result, double sampleInterval,
			Settings format) {
		return new VelocityPropertyView(result.getDomain(), result, format, sampleInterval);
	}

	public static AbstractProperty2 velocityProperty(FixedDimensionResult result, double sampleInterval) {
		return velocityProperty(result, sampleInterval, Settings.Vel_Int_Time);
	}

	/**
	 * Takes the sample interval from the step of the third extent's sequence divided by 1000.0,
	 * and builds the view in the interval-in-time format by default. It then wraps the view in an
	 * InterpolatedResult with a CubicInterpolator over the view's own extents.
	 */
	public static AbstractProperty2 velocityProperty(Extent2 extents, FixedDimensionResult result) {
		AbstractProperty2 property = velocityProperty(result,
				((Extent) extents.get(2)).getSequence().getStep() / 1000.0);
		return new InterpolatedResult(property, property.getExtents(), new CubicInterpolator());
	}

	/**
	 * Only a single-character text is changed, by an XOR with a fixed constant; longer or empty
	 * texts pass through as their character arrays.
	 */
	private static char[] encodeChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x75;
		return chars;
	}

	/**
	 * XORs each character with a key chosen by its position modulo five, working on the given
	 * array in place, and returns the interned string.
	 */
	private static String decodeChars(char[] chars) {
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			char c = chars[i];
			int key;
			switch (i % 5) {
			case 0:
				key = 80;
				break;
			case 1:
				key = 38;
				break;
			case 2:
				key = 49;
				break;
			case 3:
				key = 40;
				break;
			default:
				key = 117;
			}
			chars[i] = (char) (c ^ key);
		}
		return new String(chars).intern();
	}
}
