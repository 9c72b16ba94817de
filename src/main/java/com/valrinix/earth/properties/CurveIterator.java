/*
 * Walks a grid of Y by X points of an AbstractProperty2 and yields a curve ResultRow for each
 * point that passes the optional containment filter and the owner's point and value checks. The
 * constructor primes the first row by calling advance. hasNext only tests whether a row is
 * pending, and nextCurve hands that row out before fetching the next one.
 */
package com.valrinix.earth.properties;

import com.valrinix.earth.curve.CurveUtils;
import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.location.ilcl.Containment;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.util.math.DoubleRange;

import java.util.Iterator;

class CurveIterator implements Iterator {

	final AbstractProperty2 owner;

	final Containment filter;
	final DoubleRange axisY;
	final DoubleRange axisX;
	final String curveId;
	final String curveType;
	final Extent extent;
	private int index;
	private int total;
	private ResultRow current;
	private int sizeX;

	CurveIterator(AbstractProperty2 property2, DoubleRange axisX, DoubleRange axisY, Containment filter,
			String curveId, String curveType, Extent extent) {
		this.owner = property2;
		this.axisX = axisX;
		this.axisY = axisY;
		this.filter = filter;
		this.curveId = curveId;
		this.curveType = curveType;
		this.extent = extent;
		this.sizeX = axisX.countIntervals();
		index = -1;
		// Counts all cells; index starts at -1 so the first advance examines cell 0.
		total = axisY.countIntervals() * sizeX;
		advance();
	}

	public boolean hasNext() {
		return current != null;
	}

	public ResultRow nextCurve() {
		ResultRow result = current;
		advance();
		return result;
	}

	private void advance() {
		int guard = AbstractProperty.flowGuard;
		while (true) {
			index++;
			if (index == total) {
				current = null;
				if (guard == 0) {
					return;
				}
			}
			// With the row-major layout, sizeX 4 and index 9 give Y index 2 and X index 1.
			int i3 = index / sizeX;
			int i2 = index % sizeX;
			double y = this.axisY.valueAtIndex(i3);
			double x = this.axisX.valueAtIndex(i2);
			// A null filter admits every point, but the owner must still accept it.
			if (filter != null && !filter.contains(y, x) && guard == 0
					|| !AbstractProperty2.acceptsPoint(this.owner, y, x) && guard == 0) {
				continue;
			}
			double[] values = this.owner.sampleAt(PropertyDimension.DIMENSION3, y, x);
			// The owner can still reject the sampled values, which skips the point.
			if (AbstractProperty2.acceptsValues(this.owner, values) || guard != 0) {
				current = CurveUtils.createCurveWithValues(this.curveId, this.curveType, y, x,
						this.extent, values);
				return;
			}
		}
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}

	public Object next() {
		return nextCurve();
	}
}
