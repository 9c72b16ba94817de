/*
 * Derived value that turns an X and a Y range into a square, padded pair of ranges. Both ranges
 * are widened symmetrically to the longer of the two lengths, then expanded by 10.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Range2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueSource;

import fj.P2;

class RangePairSource extends Thunk {
	final ValueSource firstRange;
	final ValueSource secondRange;
	final SceneViewer state2;

	RangePairSource(SceneViewer state2, ChangeSource[] sources,
			ValueSource xRange, ValueSource yRange) {
		super(sources);
		this.state2 = state2;
		this.firstRange = xRange;
		this.secondRange = yRange;
	}

	/**
	 * Example: lengths 100 for X and 40 for Y give dominant 100. X gets no padding, while Y is
	 * widened by (100 - 40) / 2 = 30 on each side, which keeps its centre. Both results then pass
	 * through expand(10.0).
	 */
	protected P2 computeBounds() {
		Range2 xRange = (Range2) firstRange.getValue();
		Range2 yRange = (Range2) secondRange.getValue();
		double dominant = Math.max(xRange.getLength(), yRange.getLength());
		return (P2) this.createPair(
				(new Range2(xRange.getMin() - (dominant - xRange.getLength())
						/ 2.0D, xRange.getMax() + (dominant - xRange.getLength())
						/ 2.0D)).expand(10.0D),
				(new Range2(yRange.getMin() - (dominant - yRange.getLength())
						/ 2.0D, yRange.getMax() + (dominant - yRange.getLength())
						/ 2.0D)).expand(10.0D));
	}	


	private P2 createPair(Range2 xRange, Range2 yRange) {
		return new ResourcePair(this,
				xRange, yRange);

	}


	/**
	 * Recomputed whenever the sources given to the constructor change.
	 */
	protected Object compute() {
		return (P2) computeBounds();
	}
}
