package com.valrinix.util.math;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.jscience.physics.quantities.Quantity;

/**
 * Static numeric helpers: clamping, rounding to decimal places or to a grid
 * with a tolerance, approximate comparison of doubles, powers and greatest
 * common steps. The boolean switches are read at the start of some loops of
 * this package; their default (false) selects the normal, full processing.
 */
public final class MathUtil {

	/** Decimal places kept by default when values are rounded for comparison. */
	public static final int DEFAULT_PRECISION = 6;

	/** Relative tolerance of the approximate comparisons. */
	private static final double TOLERANCE = 1e-9;

	public static boolean singleIteration;
	public static boolean earlyExit;
	public static boolean shortCircuit;
	public static boolean stopAfterFirst;
	public static boolean singlePass;
	public static boolean stopFlag;
	public static boolean mode;

	private MathUtil() {
	}

	// --- clamping -----------------------------------------------------------

	public static int clamp(int value, int min, int max) {
		// Assumes min <= max; otherwise any value below min gives min and every other value gives
		// max.
		return value < min ? min : value > max ? max : value;
	}

	public static float clamp(float value, float min, float max) {
		return value < min ? min : value > max ? max : value;
	}

	/** The quantity with its amount, in its own unit, clamped to [min, max]; null stays null. */
	public static Quantity clamp(Quantity value, double min, double max) {
		if (value == null)
			return null;
		double amount = value.getAmount();
		double clamped = clamp(amount, min, max);
		// An amount already in range returns the same instance; otherwise a new quantity keeps the
		// original unit.
		return clamped == amount ? value : Quantity.valueOf(clamped, value.getUnit());
	}

	public static double clamp(double value, double min, double max) {
		// A NaN value comes back as NaN, since both comparisons are false.
		return value < min ? min : value > max ? max : value;
	}

	/** Whether the two headings (radians) point into opposite half-planes: more than a right angle apart. */
	public static boolean isFlipped(float angle, double heading) {
		// The cosine is negative exactly when the difference, taken modulo a full turn, lies
		// strictly between a quarter and three quarters of a turn, so whole turns apart make no
		// difference.
		return Math.cos(angle - heading) < 0;
	}

	/**
	 * The samples of a constant-phase Ricker wavelet: peak frequency (Hz), phase rotation (radians), sample interval
	 * and time shift (both seconds). It spans two periods of the peak frequency on each side of its centre sample;
	 * the rotation takes r cos(phase) - H[r] sin(phase), H the discrete Hilbert transform.
	 */
	public static double[] compute(double frequency, double phase, double interval, double shift) {
		final double f = Math.abs(frequency);
		// A zero frequency, or an interval that is not positive (NaN included, by the negated
		// test), gives an empty array; a negative frequency acts as its magnitude.
		if (f == 0 || !(interval > 0))
			return new double[0];
		// Samples on each side of the centre: 10 Hz at 0.03 s gives 2/10/0.03 = 6.67, so half = 7
		// and n = 15.
		final int half = (int) Math.ceil(2.0 / f / interval);
		final int n = 2 * half + 1;
		final double[] r = new double[n];
		for (int i = 0; i < n; i++) {
			// a = pi f (t - shift), with t the sample time from the centre; the wavelet peaks at 1
			// where t equals the shift.
			final double a = Math.PI * f * ((i - half) * interval - shift);
			r[i] = (1 - 2 * a * a) * Math.exp(-a * a);
		}
		// With no rotation the O(n^2) Hilbert sum below is skipped.
		if (phase == 0)
			return r;
		final double c = Math.cos(phase), sn = Math.sin(phase);
		final double[] w = new double[n];
		for (int i = 0; i < n; i++) {
			double h = 0;
			// The discrete Hilbert kernel 2/(pi m) is zero for even offsets m; starting k at the
			// parity opposite to i visits only odd i - k, which also keeps the divisor off zero.
			for (int k = i % 2 == 0 ? 1 : 0; k < n; k += 2)
				h += r[k] * 2 / (Math.PI * (i - k));
			w[i] = r[i] * c - h * sn;
		}
		return w;
	}

	// --- comparison ---------------------------------------------------------

	/** Equal within a tolerance relative to the larger magnitude (absolute near 0). */
	public static boolean approxEquals(double a, double b) {
		// Catches equal infinities, and 0.0 against -0.0, before the checks below.
		if (a == b)
			return true;
		// NaN is never equal, not even to itself; unequal infinities are rejected here because
		// their difference is not finite.
		if (Double.isNaN(a) || Double.isNaN(b) || Double.isInfinite(a) || Double.isInfinite(b))
			return false;
		// The allowed difference scales with the larger magnitude: about 1e-3 near 1e6, a flat
		// 1e-9 below magnitude 1.
		return Math.abs(a - b) <= TOLERANCE * Math.max(1.0, Math.max(Math.abs(a), Math.abs(b)));
	}

	/** Equal within the absolute {@code tolerance}. */
	public static boolean approxEquals(double a, double b, double tolerance) {
		// Any comparison with NaN is false, so NaN never matches.
		return a == b || Math.abs(a - b) <= tolerance;
	}

	/** The part of {@code span} that whole steps of {@code step} cover. */
	public static double spanFor(float span, float step) {
		// a float quotient may fall just short of a whole count
		return step == 0 ? span : floor(span / step, 1e-5) * (double) step;
	}

	/** The end of a sampling from 0 by {@code step} that covers {@code max} (a number, or a quantity in its own unit). */
	public static double ratio(float step, Comparable max) {
		// max must be a Quantity or a Number; anything else throws ClassCastException.
		double m = max instanceof Quantity ? ((Quantity) max).getAmount() : ((Number) max).doubleValue();
		// The 1e-5 keeps a quotient barely over a whole count from adding a step: step 0.5 and max
		// 2.0000001 give ceil(4.0000002 - 1e-5) = 4, so 2.0.
		return step == 0 ? m : Math.ceil(m / step - 1e-5) * step;
	}

	/** The value of the form 1, 2 or 5 times a power of ten that lies nearest {@code value}. */
	public static double nearestNiceValue(double value) {
		if (value == 0 || Double.isNaN(value) || Double.isInfinite(value))
			return value;
		double magnitude = Math.abs(value);
		// The largest power of ten not above the magnitude; 370 gives 100, and of the candidates
		// 100, 200, 500 and 1000 the nearest is 500.
		double power = Math.pow(10, Math.floor(Math.log10(magnitude)));
		double best = power;
		// The strict comparison keeps the smaller candidate on a tie; the factor 10 lets a value
		// like 900 go up to 1000.
		for (double factor : new double[] { 2, 5, 10 })
			if (Math.abs(factor * power - magnitude) < Math.abs(best - magnitude))
				best = factor * power;
		return Math.signum(value) * best;
	}

	public static boolean approxEqual(double a, double b) {
		return approxEquals(a, b);
	}

	public static boolean areEqual(double a, double b) {
		return approxEquals(a, b);
	}

	public static boolean isEqual(double a, double b) {
		return approxEquals(a, b);
	}

	public static boolean productsEqual(double a, double b) {
		return approxEquals(a, b);
	}

	public static boolean nearlyEqual(double a, double b) {
		return approxEquals(a, b);
	}

	public static boolean nearlyEqual(double a, double b, double tolerance) {
		return equalsWithin(a, b, tolerance);
	}

	public static boolean equalsWithin(double a, double b, double tolerance) {
		return a == b || Math.abs(a - b) <= tolerance;
	}

	public static boolean isClose(double a, double b, double delta) {
		return equalsWithin(a, b, delta);
	}

	/** Callers name approxEquals also isClose (the default tolerance). */
	public static boolean isClose(double a, double b) {
		return approxEquals(a, b);
	}

	public static double difference(double a, double b) {
		return a - b;
	}

	public static boolean isZero(double value) {
		// An absolute test, unlike approxEquals, which scales with magnitude.
		return Math.abs(value) <= TOLERANCE;
	}

	/** -1, 0 or 1, treating values within {@code tolerance} as equal. */
	public static int compare(double a, double b, double tolerance) {
		if (equalsWithin(a, b, tolerance))
			return 0;
		// With NaN on either side the result is 1.
		return a < b ? -1 : 1;
	}

	public static int compare(double a, double b) {
		// approxEquals settles 0.0 against -0.0 first, which Double.compare would order apart.
		return approxEquals(a, b) ? 0 : Double.compare(a, b);
	}

	public static boolean isFinite(double value) {
		return !Double.isNaN(value) && !Double.isInfinite(value);
	}

	/** Infinite or at the limit of the double range. */
	public static boolean isExtreme(double value) {
		return Double.isInfinite(value) || Math.abs(value) == Double.MAX_VALUE;
	}

	/** Whether the value lies within the range of an int. */
	public static boolean isIntRange(double value) {
		return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE;
	}

	public static boolean isInteger(double value, double tolerance) {
		// Math.rint rounds halves to even; the tolerance is absolute, so 3.0000000005 passes with
		// the default 1e-9.
		return isFinite(value) && Math.abs(value - Math.rint(value)) <= tolerance;
	}

	public static boolean isInteger(double value) {
		return isInteger(value, TOLERANCE);
	}

	public static boolean isWhole(double value) {
		return isFinite(value) && value == Math.rint(value);
	}

	public static boolean isWholeWithin(double value, double tolerance) {
		return isInteger(value, tolerance);
	}

	/** Maps -0.0 to 0.0 and every NaN to the one NaN, so that equal values hash alike. */
	public static double canonicalize(double value) {
		if (Double.isNaN(value))
			return Double.NaN;
		// -0.0 == 0.0 holds, so both zeros come back as positive 0.0.
		return value == 0.0 ? 0.0 : value;
	}

	// --- rounding -----------------------------------------------------------

	/** Rounds to {@code places} decimal places (half up). */
	public static double round(double value, int places) {
		if (!isFinite(value))
			return value;
		// Going through Double.toString rounds the printed decimal, not the binary value: 2.675 to
		// two places gives 2.68. HALF_UP takes halves away from zero, so -2.5 at no places gives
		// -3; negative places round to tens, hundreds and so on.
		return new java.math.BigDecimal(Double.toString(value))
				.setScale(places, java.math.RoundingMode.HALF_UP).doubleValue();
	}

	/** Callers name roundToInt also round. */
	public static int round(double value) {
		return roundToInt(value);
	}

	public static int roundToInt(double value) {
		// Math.round takes halves upward, so -2.5 gives -2; results beyond the int range wrap, so
		// 3e9 gives -1294967296.
		return (int) Math.round(value);
	}

	public static long roundToLong(double value) {
		return Math.round(value);
	}

	/** Rounds a count of tenths to the nearest whole tenth. */
	public static long roundToTenth(double tenths) {
		return Math.round(tenths);
	}

	public static int toInt(double value) {
		// Truncates toward zero; NaN gives 0 and out-of-range values stick at the int limits.
		return (int) value;
	}

	/** The largest integer not above {@code value}, where a value within {@code tolerance} below an integer counts as that integer. */
	public static int floor(double value, double tolerance) {
		double r = Math.rint(value);
		// A value within tolerance of the nearest integer snaps to it from either side:
		// floor(2.999999, 1e-5) gives 3.
		if (Math.abs(value - r) <= tolerance)
			return (int) r;
		return (int) Math.floor(value);
	}

	public static int floor(double value) {
		return (int) Math.floor(value);
	}

	/** The smallest integer not below {@code value}, where a value within {@code tolerance} above an integer counts as that integer. */
	public static int ceil(double value, double tolerance) {
		double r = Math.rint(value);
		// Likewise ceil(3.000001, 1e-5) gives 3, not 4.
		if (Math.abs(value - r) <= tolerance)
			return (int) r;
		return (int) Math.ceil(value);
	}

	public static int ceil(double value) {
		return (int) Math.ceil(value);
	}

	/** Callers name ceil also ceilToInt. */
	public static int ceilToInt(double value) {
		return ceil(value);
	}

	public static int floorIndex(double value, double tolerance) {
		return floor(value, tolerance);
	}

	public static int floorIndex(double value) {
		return floor(value);
	}

	public static int ceilIndex(double value, double tolerance) {
		return ceil(value, tolerance);
	}

	/** Integer division rounding up, for non-negative arguments. */
	public static int ceilDiv(int dividend, int divisor) {
		// 7 and 3 give 9 / 3 = 3; dividend + divisor - 1 must fit in an int, and a zero divisor
		// throws ArithmeticException.
		return (dividend + divisor - 1) / divisor;
	}

	/** The value brought down to a multiple of {@code step}. */
	public static double quantize(double value, double step) {
		// Math.floor goes toward negative infinity: -0.5 with step 1 gives -1.
		return Math.floor(value / step) * step;
	}

	/** The largest number of decimal places (up to 15) that the values need. */
	public static int decimalPlaces(double[] values) {
		int places = 0;
		for (double v : values) {
			if (!isFinite(v))
				continue;
			// BigDecimal.valueOf goes through Double.toString, so 0.1 counts 1 place rather than
			// its binary expansion; stripping zeros makes 1.50 count 1. An empty array gives 0.
			String s = java.math.BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
			int dot = s.indexOf('.');
			if (dot >= 0)
				places = Math.max(places, Math.min(15, s.length() - dot - 1));
		}
		return places;
	}

	// --- powers -------------------------------------------------------------

	public static double pow(double base, double exponent) {
		return Math.pow(base, exponent);
	}

	public static double power(double base, double exponent) {
		return Math.pow(base, exponent);
	}

	public static double powerOf(double base, int exponent) {
		return intPow(base, exponent);
	}

	/** {@code base} to an integer power by repeated squaring. */
	public static double intPow(double base, int exponent) {
		// 2 to the 5th: 5 is 101 in binary, so the result multiplies 2 and 16 to give 32.
		if (exponent < 0)
			return 1.0 / intPow(base, -exponent);
		double result = 1.0;
		double b = base;
		int e = exponent;
		while (e > 0) {
			if ((e & 1) != 0)
				result *= b;
			b *= b;
			e >>= 1;
		}
		return result;
	}

	public static double cbrt(double value) {
		return Math.cbrt(value);
	}

	public static double exp(double value) {
		return Math.exp(value);
	}

	public static double abs(double value) {
		return Math.abs(value);
	}

	// --- greatest common step ----------------------------------------------

	/** Greatest common divisor of two (non-integral) values, to the comparison tolerance. */
	public static double gcd(double a, double b) {
		a = Math.abs(a);
		b = Math.abs(b);
		// The tolerance is 1e-6 of the larger magnitude, at least 1e-6, as remainders of inexact
		// values rarely reach exactly 0: gcd(0.3, 0.2) stops near 0.1. A zero b returns |a|.
		double tol = TOLERANCE * Math.max(1.0, Math.max(a, b)) * 1000;
		while (b > tol) {
			double t = a % b;
			a = b;
			b = t;
		}
		return a;
	}

	public static double gcdOf(java.util.Collection values) {
		double g = 0.0;
		for (Object o : values) {
			double v = ((Number) o).doubleValue();
			// A leading zero, like an empty collection, leaves 0 until a nonzero value arrives;
			// gcd(g, 0) keeps g, so later zeros change nothing. Elements must be Numbers.
			g = (g == 0.0) ? Math.abs(v) : gcd(g, v);
		}
		return g;
	}

	// --- formatting ---------------------------------------------------------

	public static String format(double value) {
		return format(value, DEFAULT_PRECISION);
	}

	/** The value with at most {@code places} decimals and no trailing zeros. */
	public static String format(double value, int places) {
		if (!isFinite(value))
			return Double.toString(value);
		StringBuilder pattern = new StringBuilder("0");
		if (places > 0) {
			pattern.append('.');
			for (int i = 0; i < places; i++)
				pattern.append('#');
		}
		// Locale.ROOT fixes '.' as the separator whatever the default locale; DecimalFormat rounds
		// halves to even, so 2.5 with no places gives "2".
		return new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.ROOT)).format(value);
	}

	// --- members the UI classes call (ImageUtils, NumericTextField, ...) -------

	public static boolean approximatelyEquals(double a, double b) {
		return approxEquals(a, b);
	}

	public static boolean isIntegral(double value) {
		return isInteger(value);
	}

	/** True when an iteration's change no longer differs from the previous one beyond the tolerance. */
	public static boolean converged(double diff, double oldDiff) {
		// Relative to |oldDiff| when that is above 1, absolute 1e-9 below it.
		return Math.abs(diff - oldDiff) <= TOLERANCE * Math.max(1.0, Math.abs(oldDiff));
	}

	/** The bytes of an image embedded as Base64 text. */
	public static byte[] imageData(String base64) {
		// The MIME decoder skips line breaks and other characters outside the Base64 alphabet;
		// malformed padding throws IllegalArgumentException.
		return java.util.Base64.getMimeDecoder().decode(base64);
	}
	// --- members the earth, viewer and lib classes call ---------------------

	public static boolean sameValue(double a, double b) {
		return approxEquals(a, b);
	}

	public static boolean almostEqual(double a, double b) {
		return approxEquals(a, b);
	}

	public static boolean isApproxEqual(double a, double b) {
		return approxEquals(a, b);
	}

	public static boolean nearlyEquals(double a, double b) {
		return approxEquals(a, b);
	}

	public static boolean nearlyEquals(double a, double b, double tolerance) {
		return equalsWithin(a, b, tolerance);
	}

	public static boolean closeEnough(double a, double b, double tolerance) {
		return equalsWithin(a, b, tolerance);
	}

	public static boolean withinTolerance(double a, double b, double tolerance) {
		return equalsWithin(a, b, tolerance);
	}

	public static boolean withinTolerance(float a, double b) {
		// The float is widened exactly, so 0.1f against 0.1 differ by about 1.5e-9 and do not
		// match.
		return approxEquals(a, b);
	}

	/** Whether the whole index equals the value, within the tolerance. */
	public static boolean matchesIndex(int index, double value) {
		return approxEquals(index, value);
	}

	public static boolean isOnGrid(long gridValue, double value) {
		return approxEquals(gridValue, value);
	}

	public static boolean sameValues(double[] a, double[] b) {
		// Arrays of different lengths never match; a NaN in the same place makes them differ too.
		if (a.length != b.length)
			return false;
		for (int i = 0; i < a.length; i++) {
			if (!approxEquals(a[i], b[i]))
				return false;
		}
		return true;
	}

	public static boolean isNearZero(double value) {
		return isZero(value);
	}

	public static boolean isNegligible(double value) {
		return isZero(value);
	}

	public static boolean isWholeNumber(double value) {
		return isInteger(value);
	}

	/** A range whose two ends coincide holds nothing. */
	public static boolean isEmptyRange(double from, double to) {
		return approxEquals(from, to);
	}

	public static boolean isEmptyRange(float from, float to) {
		return approxEquals(from, to);
	}

	public static boolean isReversed(double first, double second) {
		return first > second;
	}

	/** Whether the measure lies past the end of a length (beyond the round-off). */
	public static boolean isBeyond(double length, double measure) {
		// A fixed absolute margin of 1e-9, whatever the size of the length.
		return measure - 1e-9 > length;
	}

	public static boolean isMissing(double value) {
		return Double.isNaN(value);
	}

	public static boolean isInvalid(double value) {
		return !isFinite(value);
	}

	public static boolean isInfiniteValue(double value) {
		return Double.isInfinite(value);
	}

	public static boolean isValidIndex(int index) {
		return index >= 0;
	}

	public static boolean isNumeric(String text) {
		try {
			// Surrounding whitespace is ignored; parseDouble also accepts "NaN", "Infinity", hex
			// and a trailing d or f. A null text throws NullPointerException.
			Double.parseDouble(text.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static double parseNumber(String text) {
		return Double.parseDouble(text.trim());
	}

	public static int min(int a, int b) {
		return Math.min(a, b);
	}

	public static double min(double[] values) {
		// An empty array gives positive infinity; Math.min lets a NaN win.
		double min = Double.POSITIVE_INFINITY;
		for (double v : values)
			min = Math.min(min, v);
		return min;
	}

	public static double max(double[] values) {
		double max = Double.NEGATIVE_INFINITY;
		for (double v : values)
			max = Math.max(max, v);
		return max;
	}

	public static float minOf(float[] values) {
		float min = Float.POSITIVE_INFINITY;
		for (float v : values)
			min = Math.min(min, v);
		return min;
	}

	public static float maxOf(float[] values) {
		float max = Float.NEGATIVE_INFINITY;
		for (float v : values)
			max = Math.max(max, v);
		return max;
	}

	public static double mean(double[] values) {
		double sum = 0;
		for (double v : values)
			sum += v;
		// An empty array gives 0/0, which is NaN.
		return sum / values.length;
	}

	/** The Euclidean length of the vector. */
	public static double norm(double[] values) {
		double sum = 0;
		for (double v : values)
			sum += v * v;
		return Math.sqrt(sum);
	}

	/** Root mean square of the differences of the two series, over the pairs where both are defined (not NaN),
	 *  as SignalMath.pearsonCorrelation and TraceMatch.compareWithSpectrum leave missing samples out. */
	public static double rmsDifference(double[] a, double[] b) {
		double sum = 0;
		int n = 0;
		for (int i = 0; i < a.length; i++)
			if (a[i] == a[i] && b[i] == b[i]) {
				sum += (a[i] - b[i]) * (a[i] - b[i]);
				n++;
			}
		// With no defined pairs this is 0/0, NaN.
		return Math.sqrt(sum / n);
	}

	public static double rms(double[] a, double[] b) {
		return rmsDifference(a, b);
	}

	/**
	 * The divisor that keeps a square of {@code d} growing no faster than {@code d} beyond 1:
	 * 1 up to a magnitude of 1, the magnitude beyond, so d*d/normaliser(d) goes from square to linear.
	 */
	public static double normaliser(double d) {
		return Math.max(1.0, Math.abs(d));
	}

	/** Root mean square of the differences, relative to the root mean square of the first series. */
	public static double normalizedRms(double[] a, double[] b) {
		// The zero array makes the denominator the root mean square of a's defined values; an
		// all-zero or all-NaN a gives NaN or an infinity.
		return rmsDifference(a, b) / rmsDifference(a, new double[a.length]);
	}

	/** The coefficient of a along which b projects: (a.b)/(a.a), over the pairs where both are defined. */
	public static double projection(double[] a, double[] b) {
		double ab = 0, aa = 0;
		for (int i = 0; i < a.length; i++) {
			if (a[i] != a[i] || b[i] != b[i]) continue;
			ab += a[i] * b[i];
			aa += a[i] * a[i];
		}
		// aa is 0 when a has no nonzero defined values, giving NaN or an infinity.
		return ab / aa;
	}

	/** Cosine of the angle between the vectors (ax, ay) and (bx, by). */
	public static double compareVectors(double ax, double ay, double bx, double by) {
		// A zero-length vector gives NaN.
		return (ax * bx + ay * by) / (Math.hypot(ax, ay) * Math.hypot(bx, by));
	}

	public static double[] toArray(cern.colt.list.DoubleArrayList values) {
		// trimToSize makes elements() exactly size long; the clone keeps the list's array unshared
		// with the caller.
		values.trimToSize();
		return values.elements().clone();
	}

	public static double[] valuesOf(double[] values) {
		return values.clone();
	}

	public static double[] copyOfLength(double[] values, int length) {
		return java.util.Arrays.copyOf(values, length);
	}

	public static float[] newArray(int length) {
		return new float[length];
	}

	public static float[] newFloatArray(int length) {
		return new float[length];
	}

	public static int hashKey(double[] values) {
		return java.util.Arrays.hashCode(values);
	}

	/** Linear interpolation at x of the ys given at the increasing xs; the end values outside. */
	public static double interpolate(java.util.List xs, java.util.List ys, double x) {
		int n = xs.size();
		if (x <= ((Number) xs.get(0)).doubleValue())
			return ((Number) ys.get(0)).doubleValue();
		for (int i = 1; i < n; i++) {
			double x1 = ((Number) xs.get(i)).doubleValue();
			if (x <= x1) {
				double x0 = ((Number) xs.get(i - 1)).doubleValue();
				double y0 = ((Number) ys.get(i - 1)).doubleValue();
				double y1 = ((Number) ys.get(i)).doubleValue();
				return x1 == x0 ? y1 : y0 + (y1 - y0) * (x - x0) / (x1 - x0);
			}
		}
		return ((Number) ys.get(n - 1)).doubleValue();
	}

	// rounding

	public static int toIndex(double value) {
		return (int) Math.round(value);
	}

	public static int toIntValue(double value) {
		return toInt(value);
	}

	public static int toRoundedInt(double value) {
		return (int) Math.round(value);
	}

	public static int floatToInteger(float value) {
		return Math.round(value);
	}

	public static int doubleToInteger(double value) {
		return (int) Math.round(value);
	}

	public static int roundFloat(float value) {
		return Math.round(value);
	}

	public static int nearestInt(float value) {
		return Math.round(value);
	}

	public static double nearest(double value) {
		// rint rounds halves to even, so 2.5 gives 2.0 where Math.round gives 3.
		return Math.rint(value);
	}

	public static double roundValue(double value) {
		return Math.rint(value);
	}

	public static double roundToNearest(double value) {
		return Math.rint(value);
	}

	public static long roundToGrid(double value) {
		return Math.round(value);
	}

	public static double roundTo(double value, int places) {
		return round(value, places);
	}

	/** The multiple of step nearest the value. */
	public static double roundTo(double value, double step) {
		// Halves go to the even multiple: 0.25 with step 0.5 gives 0.0.
		return Math.rint(value / step) * step;
	}

	public static double round(double value, double step) {
		return roundTo(value, step);
	}

	public static double floorTo(double value, double step) {
		return Math.floor(value / step) * step;
	}

	public static double ceilTo(double value, double step) {
		return Math.ceil(value / step) * step;
	}

	public static double floorToMultiple(double value, float step) {
		return floorTo(value, step);
	}

	public static double roundDown(double value, int interval) {
		return floorTo(value, interval);
	}

	public static double roundUp(double value, int interval) {
		return ceilTo(value, interval);
	}

	/** The value rounded up to a whole number. */
	public static double roundUp(double value) {
		return Math.ceil(value);
	}

	/** The value rounded up to a multiple of step. */
	public static int roundUp(int value, int step) {
		return ceilDiv(value, step) * step;
	}

	public static int alignUp(int value, int step) {
		return roundUp(value, step);
	}

	public static int divideRoundUp(int dividend, int divisor) {
		return ceilDiv(dividend, divisor);
	}

	public static int divideCeil(int dividend, int divisor) {
		return ceilDiv(dividend, divisor);
	}

	public static double floorValue(double value) {
		return Math.floor(value);
	}

	public static double floorIndexDouble(double value) {
		return Math.floor(value);
	}

	public static double ceilValue(double value) {
		return Math.ceil(value);
	}

	public static long floorToLong(double value) {
		return (long) Math.floor(value);
	}

	public static int floorFloat(float value) {
		return (int) Math.floor(value);
	}

	public static int floorInt(float value) {
		return (int) Math.floor(value);
	}

	public static int floorToInt(float value) {
		return (int) Math.floor(value);
	}

	public static int lowerIndex(float value) {
		return (int) Math.floor(value);
	}

	public static int upperIndex(float value) {
		return (int) Math.ceil(value);
	}

	public static int ceilInt(float value) {
		return (int) Math.ceil(value);
	}

	/** The value cut to the range of an int. */
	public static int clampToInt(float value) {
		// Integer.MAX_VALUE becomes 2^31 as a float, and the cast brings that back to
		// Integer.MAX_VALUE; NaN passes the clamp and the cast makes it 0.
		return (int) clamp(value, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	// powers and steps

	public static int nextPow2(int value) {
		int p = 1;
		// 5 gives 8 and values of 1 or less give 1; the value must not exceed 2^30, the largest
		// int power of two.
		while (p < value)
			p <<= 1;
		return p;
	}

	/** The extent of a quad tree over value + 1 samples: the least power of two not below the value (the tree
	 *  halves it for its root's half-size and takes a single cell when it is below 2). */
	public static int log2Ceil(int value) {
		return nextPow2(value);
	}

	public static double log2(int value) {
		// A value of 0 gives negative infinity; the quotient need not be a whole number even for
		// powers of two.
		return Math.log(value) / Math.log(2);
	}

	public static double powerOfTen(int exponent) {
		return Math.pow(10, exponent);
	}

	public static double powTenth(double base, int exponent) {
		return Math.pow(base, exponent);
	}

	public static double signum(double value) {
		return Math.signum(value);
	}

	public static double absValue(double value) {
		return Math.abs(value);
	}

	public static double asinh(double value) {
		return Math.log(value + Math.sqrt(value * value + 1));
	}

	/** The largest step that both steps are whole multiples of. */
	public static double commonStep(double a, double b) {
		return gcd(a, b);
	}

	public static int commonStep(int a, int b) {
		return (int) gcd(a, b);
	}

	public static String formatDecimal(Double value, int places) {
		// A null value throws NullPointerException on unboxing.
		return format(value, places);
	}

	public static boolean isNearlyEqual(double a, double b) {
		return approxEquals(a, b);
	}

	/** The size of a distance, whatever its sign. */
	public static double scaleOf(double distance) {
		return Math.abs(distance);
	}

	/** The value rounded up to a multiple of step. */
	public static double roundUpDouble(double value, double step) {
		return ceilTo(value, step);
	}

	/**
	 * Steps the subset of the first n members on to the next, counting it as a binary number whose bit i is member i;
	 * after the full set it comes back to the empty set.
	 */
	public static void advanceSubset(java.util.BitSet subset, int n) {
		// With n = 3, {0, 1} (binary 011) becomes {2} (100); with bits 0 to n-1 all set, the
		// lowest clear bit is n or more and the set empties.
		int i = subset.nextClearBit(0);
		if (i >= n) {
			subset.clear();
			return;
		}
		// clear(0, i) stops before i, which the next line sets: the carry of a binary increment.
		subset.clear(0, i);
		subset.set(i);
	}

	/** Whether two surface depths meet (a layer's base and the next layer's top coincide, as ReflectionComputer tests). */
	public static boolean isCrossing(double a, double b) {
		return approxEquals(a, b);
	}
}
