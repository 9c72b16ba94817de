/*
 * Computes the owner's range widened on each side by margin times scale. It is built as a Thunk
 * over the given change sources.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Range2;
import com.valrinix.util.Thunk;

class OffsetRangeSupplier extends Thunk
{

	OffsetRangeSupplier(AxisRangeModel axisrangemodel, ChangeSource achangesource[])
	{
		super(achangesource);
		owner = axisrangemodel;
	}

	protected Range2 computeRange()
	{
		int i = ((Integer)owner.margin.getValue()).intValue();
		// A margin of 0 returns the stored range object unchanged. Otherwise, for example, margin
		// 2 with scale 0.5 gives d = 1, and 10..20 becomes 9..21.
		if (i == 0)
			return (Range2)owner.range.getValue();
		double d = (double)i * ((Double)owner.scale.getValue()).doubleValue();
		return new Range2(((Range2)owner.range.getValue()).getMin() - d, ((Range2)owner.range.getValue()).getMax() + d);
	}

	@Override
	protected Object compute()
	{
		return computeRange();
	}

	final AxisRangeModel owner;
}
