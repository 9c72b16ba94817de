/*
 * Represents a function of one variable by sample points in two parallel Colt lists, xs kept in
 * ascending order by binary-search insertion and ys aligned by index. Values between samples come
 * from the ListInterpolator given at construction, which is linear by default. interpolate(x, y)
 * adds or overwrites a sample and notifies observers with the affected x range. evaluate2 reads
 * through the shared lookup interpolate(x, xseries, yseries), and inverseValueAt uses the same
 * lookup with the two lists swapped. The unbounded flag decides whether out-of-range lookups clamp
 * to the end values or throw, and whether the min and max methods report infinities.
 */
package com.valrinix.lib.math;

import cern.colt.list.DoubleArrayList;

import com.valrinix.process.function.UnivariateFunction;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.math.Range2;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.logging.Logger;

import org.apache.commons.lang.NotImplementedException;

public class PiecewiseFunction extends Observable implements UnivariateFunction, Grid {
	static Logger LOG = Logger.getLogger(xorToString(toKeyChars("")));
	/**
	 * Parallel lists: the x at index i pairs with the y at index i.
	 */
	private final DoubleArrayList xs = new DoubleArrayList(0), ys = new DoubleArrayList(0);
	/**
	 * When true, lookups outside the samples clamp and the min and max methods return infinities.
	 */
	private boolean unbounded = true;
	private final ListInterpolator method;
	/**
	 * Checked by fireChange; setFlag switches notifications off, e.g. during bulk edits.
	 */
	private boolean notifying = true;
	private static String[] messages = new String[] { xorToString(toKeyChars("")), xorToString(toKeyChars("")), xorToString(toKeyChars("")), xorToString(toKeyChars("")), xorToString(toKeyChars("")), xorToString(toKeyChars("")), xorToString(toKeyChars("")), xorToString(toKeyChars("")), xorToString(toKeyChars("")), xorToString(toKeyChars("")), xorToString(toKeyChars("")), xorToString(toKeyChars("")) };

	public PiecewiseFunction() {
		this(new LinearInterpolator());
	}

	public PiecewiseFunction(ListInterpolator method) {
		this.method = method;
	}

	/**
	 * Copies the point values and shares loc's interpolator; unbounded, notifying and the
	 * observers start at their defaults rather than loc's.
	 */
	public PiecewiseFunction(PiecewiseFunction loc) {
		this.method = loc.method;
		this.xs.addAllOf(loc.xs);
		this.ys.addAllOf(loc.ys);
	}

	/**
	 * NaN coordinates are rejected with a warning and a null result; an existing x has its y
	 * overwritten, and a new x is inserted at its sorted position.
	 */
	public synchronized Range2 interpolate(double x, double y) {
		if (Double.isNaN(x) || Double.isNaN(y)) {
			LOG.warning(messages[2] + "" + x + messages[3] + y + "");
			return null;
		}
		int i = this.xs.binarySearch(x);
		int xIndex;
		if (i >= 0) {
			LOG.warning(messages[1] + "" + x + messages[3] + y + "");
			xIndex = i;
			this.ys.set(xIndex, y);
			if (ListInterpolator.interrupted) {
				xIndex = -1 - i;
				this.ys.beforeInsert(xIndex, y);
				this.xs.beforeInsert(xIndex, x);
			}
		} else {
			// A negative search result encodes the insertion point as -(point)-1, e.g. xs [1,3]
			// and x=2 gives i=-2 and xIndex 1.
			xIndex = -1 - i;
			this.ys.beforeInsert(xIndex, y);
			this.xs.beforeInsert(xIndex, x);
		}
		// Trimming keeps the backing arrays exactly as long as the lists, which getMatrix relies
		// on when it clones elements().
		trimStorage();

		// The reported range spans the neighbours, e.g. inserting 2 into [1,3] reports [1,3].
		Range2 range = makeRange(xIndex, Math.max(xIndex - 1, 0), Math.min(xIndex + 1, this.xs.size() - 1));
		fireChange(range);

		return range;
	}

	public synchronized void clear() {
		this.ys.clear();
		this.xs.clear();
		fireChange(null);
		trimStorage();
	}

	/**
	 * An out-of-range index returns [0,0] without changing anything or notifying; removing the
	 * last point also returns [0,0] without a notification.
	 */
	public synchronized Range2 removePoint(int index) {
		if ((index < 0) || (index >= count()))
			return new Range2(Double.valueOf(0.0D), Double.valueOf(0.0D));
		this.ys.remove(index);
		this.xs.remove(index);
		trimStorage();

		// After removal the former neighbours sit at index-1 and index, e.g. removing index 1 from
		// [1,2,3,4] leaves [1,3,4] and reports [1,3].
		int start = Math.max(index - 1, 0);
		int end = Math.min(index, this.xs.size() - 1);
		if (this.ys.isEmpty()) {
			return new Range2(Double.valueOf(0.0D), Double.valueOf(0.0D));
		}

		Range2 range = makeRange(index, start, end);
		fireChange(range);
		return range;
	}

	public int count() {
		return this.ys.size();
	}

	/**
	 * An empty function yields NaN here instead of the MathError the shared lookup would throw.
	 */
	public synchronized double evaluate2(double x) {
		if (this.xs.size() == 0) {
			return (0.0D / 0.0D);
		}
		return interpolate(x, this.xs, this.ys);
	}

	public synchronized int indexOf(double x) {
		for (int i = 0; i < this.xs.size(); i++)
			if (MathUtil.sameValue(x, this.xs.get(i)))
				return i;
		return -1;
	}

	/**
	 * Smallest gap between consecutive x values, e.g. [0,2,3] gives 1; with fewer than two points
	 * it stays Double.MAX_VALUE.
	 */
	public double getNorm() {
		double norm = 1.7976931348623157E+308D;
		for (int i = 1; i < this.xs.size(); i++) {
			norm = Math.min(norm, this.xs.get(i) - this.xs.get(i - 1));
		}
		return norm;
	}

	/**
	 * When bounded, this returns the y at the largest x.
	 */
	public synchronized double maxY() {
		if ((!this.unbounded) && (this.ys.size() == 0)) {
			throw new IllegalStateException(messages[11]);
		}
		return this.unbounded ? 1.0D / 0.0D : this.ys.get(this.ys.size() - 1);
	}

	public synchronized double minY() {
		if ((!this.unbounded) && (this.ys.size() == 0)) {
			throw new IllegalStateException(messages[7]);
		}
		return this.unbounded ? (-1.0D / 0.0D) : this.ys.get(0);
	}

	public synchronized double maxX() {
		if ((!this.unbounded) && (this.xs.size() == 0)) {
			throw new IllegalStateException(messages[0]);
		}
		return this.unbounded ? 1.0D / 0.0D : this.xs.get(this.xs.size() - 1);
	}

	public synchronized double minX() {
		if ((!this.unbounded) && (this.xs.size() == 0)) {
			throw new IllegalStateException(messages[0]);
		}
		return this.unbounded ? (-1.0D / 0.0D) : this.xs.get(0);
	}

	public synchronized List getPoints() {
		List result = new ArrayList();
		for (int i = 0; i < this.xs.size(); i++) {
			result.add(new TimeSample(this.xs.get(i), this.ys.get(i)));
		}
		return result;
	}

	/**
	 * Rebuilds the samples in a scratch function, then clears this one and reinserts them, which
	 * can fire one notification per point. The first and last samples are always kept. At least
	 * one point is required because x[0] is read. For each interior point the slope and intercept
	 * from its predecessor are compared with the previous ones within 1.0. The predecessor is
	 * added only when the step is small (dx < 150, dy < 30), is not the first step, and does not
	 * match the previous slope and intercept.
	 */
	public synchronized void simplify() {
		double[][] mat = getMatrix();
		double[] x = mat[0], y = mat[1];
		PiecewiseFunction result = new PiecewiseFunction(this.method);
		result.interpolate(x[0], y[0]);
		double lastSlope = (0.0D / 0.0D);
		double lastK = (0.0D / 0.0D);
		for (int i = 1; i < y.length - 1; i++) {
			double x0 = x[i], y0 = y[i];
			double ddx = x0 - x[(i - 1)];
			double ddy = y0 - y[(i - 1)];
			double slope = ddy / ddx;
			double k = y0 - slope * x0;
			boolean nearby = (ddx < 150.0D) && (ddy < 30.0D);
			boolean linear = (MathUtil.closeEnough(slope, lastSlope, 1.0D)) && (MathUtil.closeEnough(k, lastK, 1.0D));
			boolean keep = (i == 1) || (linear) || (!nearby);
			if (!keep)
				result.interpolate(x[(i - 1)], y[(i - 1)]);
			lastSlope = slope;
			lastK = k;
		}
		result.interpolate(x[(y.length - 1)], y[(y.length - 1)]);
		clear();
		for (int i = 0; i < result.xs.size(); i++)
			interpolate(result.xs.get(i), result.ys.get(i));
	}

	/**
	 * Row 0 holds the x values and row 1 the y values, each a copy of a backing array that
	 * trimStorage keeps sized to the point count.
	 */
	public synchronized double[][] getMatrix() {
		double[][] result = new double[2][];
		result[0] = ((double[]) this.xs.elements().clone());
		result[1] = ((double[]) this.ys.elements().clone());
		return result;
	}

	/**
	 * Swaps the roles of the lists: it searches ys for the given value and interpolates in xs.
	 */
	public synchronized double inverseValueAt(double y) {
		if (!isMonotonic())
			throw new UnsupportedOperationException(messages[6]);
		return interpolate(y, this.ys, this.xs);
	}

	public synchronized boolean isEmpty() {
		return this.xs.isEmpty();
	}

	public synchronized boolean isUnbounded() {
		return this.unbounded;
	}

	/**
	 * Strict monotonicity: the first pair sets the direction, and equal first values give false.
	 * For example [1,3,5] is true and [5,3,4] is false.
	 */
	public synchronized boolean isMonotonic() {
		if (this.ys.size() < 2)
			return true;
		if (this.ys.get(0) == this.ys.get(1))
			return false;
		boolean increasing = this.ys.get(0) < this.ys.get(1);
		for (int i = 0; i < this.ys.size() - 1; i++) {
			boolean hasType = increasing ? this.ys.get(i) < this.ys.get(i + 1) : this.ys.get(i) > this.ys.get(i + 1);
			if (!hasType) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Removes and reinserts the point so it can move to a new sorted position; an out-of-range
	 * index makes this a plain insert.
	 */
	public synchronized Range2 setPoint(int index, double x, double y) {
		removePoint(index);
		return interpolate(x, y);
	}

	public synchronized void setUnbounded(boolean unbounded) {
		this.unbounded = unbounded;
	}

	/**
	 * Asserts equal list lengths and strictly increasing xs; it only has an effect when assertions
	 * are enabled.
	 */
	@SuppressWarnings("unused")
	private synchronized void checkOrder() {
		assert (this.ys.size() == this.xs.size());
		for (int i = 1; i < this.ys.size(); i++)
			assert (this.xs.get(i - 1) < this.xs.get(i));
	}

	private synchronized Range2 makeRange(int xIndex, int start, int end) {
		Range2 range;
		// At or past the last index nothing lies to the right, so the upper bound is
		// Double.MAX_VALUE.
		if (xIndex >= this.xs.size() - 1)
			return new Range2(Double.valueOf(this.xs.get(start)), Double.valueOf(1.7976931348623157E+308D));
		else {
			range = new Range2(Double.valueOf(this.xs.get(start)), Double.valueOf(this.xs.get(end)));
		}
		return range;
	}

	private synchronized double interpolateAt(double x, DoubleArrayList xseries, DoubleArrayList yseries, int xIndex) {
		// Turns x into a fractional list index, e.g. xs [0,10,20], x=15 and xIndex 2 give 1 + 5/10
		// = 1.5, which the interpolator evaluates in yseries.
		double offset = xIndex - 1 + (x - xseries.get(xIndex - 1)) / (xseries.get(xIndex) - xseries.get(xIndex - 1));
		return this.method.interpolate(yseries, offset);
	}

	private void trimStorage() {
		this.ys.trimToSize();
		this.xs.trimToSize();
	}

	/**
	 * An exact hit returns the stored value. Otherwise an unbounded function clamps to the first
	 * or last value. A bounded one throws IllegalArgumentException outside the samples or when
	 * there are fewer than two points.
	 */
	synchronized double interpolate(double x, DoubleArrayList xseries, DoubleArrayList yseries) {
		if (isEmpty())
			throw new MathError(messages[9]);
		int i = xseries.binarySearch(x);
		if (i >= 0) {
			return yseries.get(i);
		}
		int xIndex = -1 - i;
		if (this.unbounded) {
			if (xIndex == 0)
				return yseries.get(0);
			if (xIndex == xseries.size()) {
				return yseries.get(xseries.size() - 1);
			}
		} else if ((xIndex == 0) || (xIndex == xseries.size()) || (yseries.size() < 2)) {
			throw new IllegalArgumentException(messages[8] + x + messages[10] + xseries.get(0) + "" + xseries.get(xseries.size() - 1));
		}

		return interpolateAt(x, xseries, yseries, xIndex);
	}

	public synchronized String toString() {
		// A header naming the interpolator, then one line per point formatted from the messages[4]
		// pattern.
		String result = messages[5] + this.method + "\n";
		for (int i = 0; i < this.ys.size(); i++) {
			result = result + String.format(messages[4], new Object[] { Double.valueOf(this.xs.get(i)), Double.valueOf(this.ys.get(i)) });
		}
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof PiecewiseFunction)) {
			return false;
		}
		// Compares only the sample points, approximately; the interpolator and the unbounded flag
		// are ignored.
		return NumArrays.approxEqualsMatrix(getMatrix(), ((PiecewiseFunction) obj).getMatrix());
	}

	public ListInterpolator getMethod() {
		return this.method;
	}

	public Range2 combine(Grid loc) {
		// Combining with another grid always throws.
		throw new NotImplementedException();
	}

	public void setFlag(boolean flag) {
		this.notifying = flag;
	}

	public void fireChange(Range2 range) {

		if ((!this.notifying) || (countObservers() == 0))
			return;
		// Observable.notifyObservers does nothing unless the changed flag is set first.
		setChanged();
		notifyObservers(range);
	}

	// First decoding step: a single-character string gets its character XORed
	private static char[] toKeyChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length ==  1)
			chars[0] = (char) (chars[0] ^ 'E');
		return chars;
	}

	// Second decoding step: XOR with a repeating five-character key
	private static String xorToString(char[] chars) {
		for (int i = 0; i < chars.length; i++)
			switch (i % 5) {
			case 0:
				chars[i] = ((char) (chars[i] ^ ',')); break;
			case 1:
				chars[i] = ((char) (chars[i] ^ '\007')); break;
			case 2:
				chars[i] = ((char) (chars[i] ^ ']')); break;
			case 3:
				chars[i] = ((char) (chars[i] ^ 'l')); break;
			case 4:
				chars[i] = ((char) (chars[i] ^ 'E'));
			}
		return new String(chars).intern();
	}
}
