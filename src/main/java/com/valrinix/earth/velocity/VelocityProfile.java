package com.valrinix.earth.velocity;

import com.valrinix.lib.math.Grid;
import com.valrinix.lib.math.ListInterpolator;
import com.valrinix.lib.math.LinearInterpolator;
import com.valrinix.lib.math.PiecewiseFunction;
import com.valrinix.lib.math.TimeSample;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.math.IntSequence;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.math.Range2;
import com.valrinix.util.math.RoundedDouble;
import com.valrinix.util.math.units.GeophysicsUnits;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.units.SI;

/**
 * A velocity profile is a piecewise representation of the RMS velocity as
 * a function of time.
 * 
 * A public constructor allows the interpolation method to be supplied.
 * 
 * The 'time' values of the points are always stored in milliseconds.
 */
public class VelocityProfile extends Observable implements Grid, ValueFunction {

	/**
	 * PiecewiseFunction to hold V_rms, T
	 */
	private final PiecewiseFunction store;

	/**
	 * Flag set when carrying out a multi-step update operation to prevent
	 * intermediate notifications
	 */
	private boolean updating = false;

	/**
	 * Flag for whether this observable should actually notify its observers
	 */
	private boolean notifyEnabled = true;

	/**
	 * Cache of the interpolated points
	 */
	private List resampledCache;
	private List pointsCache;

	/**
	 * Constructor
	 */
	public VelocityProfile(ListInterpolator interpolant) {
		this.store = new PiecewiseFunction(interpolant);
	}

	/**
	 * Construct an empty velocity profile.
	 */
	public VelocityProfile() {
		this(new LinearInterpolator());
	}

	/**
	 * Construct an identical velocity profile.
	 */
	public VelocityProfile(final VelocityProfile that) {
		this(that.getConfig());
		for (Iterator iter = that.getPoints().iterator(); iter.hasNext();) {
			final TimeSample point = (TimeSample)iter.next();
			this.addPoint(point);
		}
	}

	@Override
	public Range2 interpolate(double x, double y) {
		Range2 rec = store.interpolate(x, y);
		fireChange(rec);
		return rec;
	}

	public Range2 addPoint(final Duration time, final Velocity velocity) {
		final double velocityVal = ((Velocity)velocity.to(SI.METER_PER_SECOND)).getAmount();
		final double t = ((Duration)time.to(NumberFormatter2.millisecond)).getAmount();
		return store.interpolate(t, velocityVal);
	}

	public Range2 addPoint(TimeSample p) {
		return interpolate(p.time, p.value);
	}

	/**
	 * Inserts a velocity value at a given point.
	 */
	public Range2 insertPoint(int index, Velocity v, Duration t) {
		double velocity = ((Velocity)v.to(SI.METER_PER_SECOND)).getAmount();
		double time = ((Duration)t.to(NumberFormatter2.millisecond)).getAmount();
		return insertPoint(index, velocity, time);
	}

	/**
	 * Inserts a velocity value at a given point.
	 */
	public Range2 insertPoint(int index, double velocity, double time) {
		Range2 rec = store.setPoint(index, time, velocity);
		fireChange(rec);
		return rec;
	}

	public void copyFrom(VelocityProfile that) {
		try {
			updating = true;
			store.clear();
			for (Iterator iter = that.getPoints().iterator(); iter.hasNext();) {
				final TimeSample point = (TimeSample)iter.next();
				this.addPoint(point);
			}
		}
		finally {
			updating = false;
		}
		this.fireChange(null);
	}

	/**
	 * @return Range2 specifying the start and finish times of the affected
	 *         region The times are specified in milliseconds.
	 */
	public Range2 replaceRange(VelocityProfile that, Duration start, Duration finish, boolean replaceAll) {
		double startMs = ((Duration)start.to(NumberFormatter2.millisecond)).getAmount();
		double finishMs = ((Duration)finish.to(NumberFormatter2.millisecond)).getAmount();
		return replaceRange(that, startMs, finishMs, replaceAll);
	}

	/**
	 * Millisecond version of
	 * {@link #replaceRange(VelocityProfile, Duration, Duration, boolean)}
	 * 
	 * @return Range2 specifying the start and finish times of the affected
	 *         region The times are specified in milliseconds.
	 */
	public Range2 replaceRange(VelocityProfile that, double startMs, double finishMs, boolean replaceAll) {
		try {
			updating = true;
			// Delete old points within the manually-specified range
			List points = store.getPoints();
			for (int k = points.size() - 1; k >= 0; k--) {
				if (replaceAll) {
					store.removePoint(k);
				} else {
					TimeSample point = (TimeSample)points.get(k);
					if ((point.time > startMs) && (point.time < finishMs)) {
						store.removePoint(k);
					}
				}
			}

			// Insert points from the other model
			for (Iterator iter = that.getPoints().iterator(); iter.hasNext();) {
				TimeSample point = (TimeSample)iter.next();
				if ((Double.isNaN(startMs) || (point.time > startMs)) && (Double.isNaN(finishMs) || (point.time < finishMs))) {
					this.interpolate(point.time, point.value);
				}
			}
		}
		finally {
			updating = false;
		}

		List points = store.getPoints();
		if (!replaceAll && (points.size() >= 2)) {
			final Range2 range = new Range2(Double.valueOf(startMs), Double.valueOf(finishMs));
			this.fireChange(range);
			return range;
		} else {
			this.fireChange(null);
			return null;
		}
	}

	@Override
	public double evaluate(double time) {
		return store.evaluate2(time);
	}

	public Velocity getVelocity(final Duration duration) {
		double time = ((Duration)duration.to(NumberFormatter2.millisecond)).getAmount();
		return (Velocity)Velocity.valueOf(evaluate(time), SI.METER_PER_SECOND);
	}

	public Velocity getVelocity(final Duration[] varValues) {
		if (varValues.length != 1) { throw new IllegalArgumentException(VelocityProfile.strings[1]); }
		return getVelocity(varValues[0]);
	}

	@Override
	public double evaluate2(double time) {
		return evaluate(time);
	}

	/**
	 * @return Whether a point has been found near the specified time
	 */
	public boolean hasPointNear(double timeMs, double tolMs) {
		for (Iterator iter = store.getPoints().iterator(); iter.hasNext();) {
			TimeSample point = (TimeSample)iter.next();
			if (Math.abs(timeMs - point.time) < tolMs) { return true; }
		}
		return false;
	}

	/**
	 * Check that a point doesn't exclude the velocity profile from representing
	 * a physical RMS velocity. (Time and value are in milliseconds and metres
	 * per second respectively.)
	 */
	public boolean containsAt(double v, double t) {
		// If no point exists, or before first point
		List points = store.getPoints();
		if (points.size() == 0) { return true; }
		TimeSample firstPoint = (TimeSample)points.get(0);
		if ((points.size() == 1) || (t < firstPoint.time)) {
			return v >= firstPoint.value;
		} else {
			// After any point along the profile
			for (int i = 1, count = points.size(); i < count; i++) {
				TimeSample currPoint = (TimeSample)points.get(i);
				if (currPoint.time > t) {
					TimeSample prevPoint = (TimeSample)points.get(i - 1);
					return (prevPoint.value <= v) && (v <= currPoint.value);
				}
			}
			TimeSample lastPoint = (TimeSample)points.get(points.size() - 1);
			return v >= lastPoint.value;
		}
	}

	/**
	 * Set of non-interpolated model points
	 */
	public List getPoints() {
		if (pointsCache != null) { return pointsCache; }
		List points = store.getPoints();
		pointsCache = new ArrayList();
		for (Iterator iter = points.iterator(); iter.hasNext();) {
			TimeSample point = (TimeSample)iter.next();
			pointsCache.add(point);
		}
		return pointsCache;
	}

	/** Returns the recorded point with the specified (or prior) time */
	private TimeSample findPoint(double time, boolean atMustBeExact) {
		int count = count();
		if (count < 1) { return null; }

		final List points = this.getPoints();

		for (int n = 0, len = points.size(); n < len; n++) {
			final TimeSample chk = (TimeSample)points.get(n);
			if (atMustBeExact && MathUtil.approxEquals(chk.time, time)) { return chk; }
			if (chk.time > time) { return (n == 0 ? null : (TimeSample)points.get(n - 1)); }
		}

		return (TimeSample)points.get(points.size() - 1);
	}

	/**
	 * Returns the recorded point at the specified time, or else the prior one
	 */
	public TimeSample findPointAt(Duration time) {
		return this.findPoint(((Duration)time.to(GeophysicsUnits.millisecond)).getAmount(), true);
	}

	/**
	 * Returns the recorded point with the specified (or prior) time
	 */
	public TimeSample findPointBefore(Duration time) {
		return this.findPoint(((Duration)time.to(GeophysicsUnits.millisecond)).getAmount(), false);
	}

	/**
	 * Returns the recorded point at the specified time, or else the prior one
	 */
	public TimeSample findPointAt(double timeMs) {
		return this.findPoint(timeMs, true);
	}

	/**
	 * Returns the recorded point with the specified (or prior) time
	 */
	public TimeSample findPointBefore(double timeMs) {
		return this.findPoint(timeMs, false);
	}

	/**
	 * Returns the recorded point with the specified (or following) time
	 */
	public TimeSample findPointAfter(Duration time) {
		double timeMs = ((Duration)time.to(GeophysicsUnits.millisecond)).getAmount();
		return findPointAfter(timeMs);
	}

	/**
	 * Returns the recorded point with the specified (or following) time
	 */
	public TimeSample findPointAfter(double timeMs) {
		for (Iterator iter = getPoints().iterator(); iter.hasNext();) {
			TimeSample item = (TimeSample)iter.next();
			if (MathUtil.approxEquals(item.time, timeMs) || (item.time > timeMs)) { return item; }
		}
		return null;
	}

	public void removeRange(Duration aTime, Duration bTime) {
		double aMsecs = ((Duration)aTime.to(GeophysicsUnits.millisecond)).getAmount();
		double bMsecs = ((Duration)bTime.to(GeophysicsUnits.millisecond)).getAmount();
		removeRange(aMsecs, bMsecs);
	}

	/**
	 * Removes every point whose time lies within bMsecs of aMsecs
	 */
	public void removeRange(double aMsecs, double bMsecs) {
		List points = store.getPoints();
		for (int i = 0; i < points.size(); i++) {
			TimeSample point = (TimeSample)points.get(i);
			if (Math.abs(point.time - aMsecs) < bMsecs) {
				store.removePoint(i);
				this.removeRange(aMsecs, bMsecs);
				this.invalidateCache();
				return;
			}
		}
	}

	public void truncate(Duration time) {
		truncate(((Duration)time.to(GeophysicsUnits.millisecond)).getAmount());
	}

	/**
	 * Removes every point later than the given time
	 */
	public void truncate(double msecs) {
		List points = store.getPoints();
		for (int i = 0; i < points.size(); i++) {
			TimeSample point = (TimeSample)points.get(i);
			if (point.time > msecs) {
				store.removePoint(i);
				this.truncate(msecs);
				this.invalidateCache();
				return;
			}
		}
	}

	/**
	 * Returns the pairs computed from the time series of this profile
	 */
	public double[][] toArray() {
		return VelocityMath.rmsToDepthIntervalVelocity(toSeries());
	}

	public synchronized List getInterpolatedPoints() {
		if (resampledCache != null) { return new ArrayList(resampledCache); }

		List origPoints = this.getPoints();
		int count = origPoints.size();

		if (count == 0) {
			resampledCache = Collections.emptyList();
			return resampledCache;
		}

		resampledCache = new ArrayList(count);
		double[][] series = this.toSeries();
		double[][] intervalVelocity = VelocityMath.rmsToIntervalVelocity(series);
		int numTwt = intervalVelocity[0].length;

		// Transfer into output points
		for (int i = 0, n = Math.min(count, numTwt - 1); i < n; i++) {
			TimeSample origPoint = (TimeSample)origPoints.get(i);
			double twtSec = intervalVelocity[0][i + 1];
			double twtMs = twtSec * 1000d;
			TimeSample interpPoint = new TimeSample(twtMs, intervalVelocity[1][i]);
			resampledCache.add(interpPoint);
		}

		return resampledCache;
	}

	/** Returns a 2D array with time values (seconds) on top row */
	private double[][] toSeries() {
		List points = this.getPoints();
		if (points.size() == 0) { return new double[0][]; }
		double[] twt = new double[points.size()];
		double[] rms = new double[points.size()];
		for (int i = 0; i < points.size(); i++) {
			twt[i] = ((TimeSample)points.get(i)).time / 1000d;
			rms[i] = ((TimeSample)points.get(i)).value;
		}
		return new double[][] { twt, rms };
	}

	public void addSample(Velocity v, Duration t) {
		double velocity = ((Velocity)v.to(SI.METER_PER_SECOND)).getAmount();
		double time = ((Duration)t.to(NumberFormatter2.millisecond)).getAmount();
		this.insertInterpolated(velocity, time);
	}

	/**
	 * Inserts an interval velocity at the specified time, stored as the RMS
	 * velocity obtained together with the preceding point.
	 * 
	 * The velocity input must be in metres per second and the time input in
	 * milliseconds.
	 */
	public void insertInterpolated(double velocity, double time) {
		// Find before point
		TimeSample point0 = findPointBefore(time);
		if (point0 == null) { return; }

		// Obtain square of RMS velocity at previous point
		double v0 = point0.value;
		double t0 = point0.time;
		double v0sq = v0 * v0;
		double sumsq0 = v0sq * t0;

		// Obtain contribution of the new interval to sum-of-squares
		double v1sq = velocity * velocity;
		double sumsq1 = v1sq * (time - t0);

		double sumsq = sumsq0 + sumsq1;
		double twt = time;
		double rms = Math.sqrt(sumsq / (twt));
		interpolate(time, rms);
		this.fireChange(new Range2(Double.valueOf(t0), Double.valueOf(time)));
	}

	/**
	 * @return the last point along the function
	 */
	public TimeSample getLastPoint() {
		List points = this.getInterpolatedPoints();
		return (TimeSample)points.get(points.size() - 1);
	}

	public Range2 removePoint(int i) {
		Range2 rec = store.removePoint(i);
		this.fireChange(rec);
		return rec;
	}

	/**
	 * Removes all points later than the point at the given index, then that
	 * point itself
	 */
	public void truncateAt(int index) {
		TimeSample p = (TimeSample)store.getPoints().get(index);
		truncate(p.time);
		this.removePoint(index);
	}

	/**
	 * Removes the first n + 1 points, or all points if there are fewer
	 */
	public void removeFirst(int n) {
		int M = Math.min(n, count() - 1);
		for (int i = 0; i <= M; i++) {
			this.removePoint(0);
		}
	}

	/**
	 * Removes all points
	 */
	public void removeAllPoints() {
		if (this.getPoints().size() > 0) {
			this.truncateAt(0);
		}
		this.fireChange(null);
	}

	public void clear() {
		store.clear();
		this.invalidateCache();
	}

	@Override
	public double[][] getMatrix() {
		return store.getMatrix();
	}

	/**
	 * Utility method for firing a change notification to observers
	 */
	public void fireChange(final Range2 range) {
		// If we are performing an internal operation, or notifications have
		// been disabled, do not notify observers
		if (updating || !notifyEnabled) { return; }
		invalidateCache();
		setChanged();
		notifyObservers(range);
	}

	/**
	 * Invalidate caches
	 */
	private synchronized void invalidateCache() {
		resampledCache = null;
		pointsCache = null;
	}

	/** A rounded double with precision 3 */
	private RoundedDouble roundTo3(double d) {
		return new RoundedDouble(d, 3);
	}

	@Override
	public String toString() {
		String val = "";
		for (Iterator iter = getPoints().iterator(); iter.hasNext();) {
			TimeSample point = (TimeSample)iter.next();
			val += point + VelocityProfile.strings[0];
		}
		return val;
	}

	public double velocityAfter(double time) {
		for (Iterator iter = this.getInterpolatedPoints().iterator(); iter.hasNext();) {
			TimeSample point = (TimeSample)iter.next();
			if (point.time > time) { return point.value; }
		}
		return Double.NaN;
	}

	public TimeSample newPoint(double time, double velocity) {
		return new TimeSample(time, velocity);
	}

	public TimeSample newPoint(Quantity time, Quantity velocity) {
		time = time.to(GeophysicsUnits.millisecond);
		velocity = velocity.to(SI.METER_PER_SECOND);
		double t = ((Duration)time).getAmount();
		double v = ((Velocity)velocity).getAmount();
		return new TimeSample(t, v);
	}

	public void setUpdating(final boolean b) {
		this.updating = b;
	}

	public ListInterpolator getConfig() {
		return this.store.getMethod();
	}

	/**
	 * Sets velocities according to a model specification
	 */
	public void setVelocities(IntSequence samples, double[] model) {
		double t0 = 0;
		double v0 = 0;
		for (int i = 0, count = samples.countIntervals(); i < count; i++) {
			double t = samples.getElement(i);
			double v = model[i];
			double sumsq0 = v0 * v0 * t0;
			double sumsq1 = v * v * (t - t0);
			double vrms = Math.sqrt((sumsq0 + sumsq1) / t);
			this.interpolate(t, vrms);
			t0 = t;
			v0 = v;
		}
	}

	@Override
	public int count() {
		return store.count();
	}

	/** Compares the matrices within a tolerance of 0.01. */
	@Override
	public boolean equals(final Object that) {
		if (!(that instanceof VelocityProfile)) { return false; }
		final double tol = 0.01;
		final VelocityProfile tg = (VelocityProfile)that;
		final double[][] thisMat = this.getMatrix();
		final double[][] thatMat = tg.getMatrix();
		final boolean eq = NumArrays.approxEqualsMatrixTol(thisMat, thatMat, tol);
		return eq;
	}

	/**
	 * Sets the enabled state of notifications
	 */
	@Override
	public void setFlag(final boolean enabled) {
		notifyEnabled = enabled;
		if (enabled) {
			invalidateCache();
		}
	}

	@Override
	public double getNorm() {
		return store.getNorm();
	}

	@Override
	public Range2 combine(final Grid opand) {
		copyFrom((VelocityProfile)opand);
		return null;
	}

	private static String[] strings = { decodeString(decodeChars("")), decodeString(decodeChars("")) };

	private static char[] decodeChars(String s) {
		char[] output = s.toCharArray();
		if (output.length ==  1) {
			output[0] = (char)(output[0] ^ 110);
		}
		return output;
	}

	private static String decodeString(char[] input) {
		int i, len = input.length;
		char key;
		for (i = 0; i < len; i++) {
			switch (i % 5) {
			case 0:
				key = 74;
				break;
			case 1:
				key = 25;
				break;
			case 2:
				key = 15;
				break;
			case 3:
				key = 80;
				break;
			default:
				key = 110;
			}
			input[i] ^= key;
		}
		return new String(input).intern();
	}
}
