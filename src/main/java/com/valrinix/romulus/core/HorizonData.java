/*
 * Tests whether a row's column value equals a float threshold within the tolerance of
 * MathUtil.nearlyEqual. It also resolves that value to an integer range for index lookups.
 * Equality and hashing include the threshold, so criteria holding these conditions can be
 * compared.
 */
package com.valrinix.romulus.core;

import com.valrinix.util.math.IntSequence;
import com.valrinix.util.math.MathUtil;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class HorizonData extends ColumnCondition {
	private float threshold;

	public HorizonData(HeaderToken column, float threshold) {
		super(column);
		this.threshold = threshold;
	}

	public float getThreshold() {
		return threshold;
	}

	@Override
	public boolean matches(ResultRow context) {
		return MathUtil.nearlyEqual(getFloatValue(context), threshold);
	}

	@Override
	@SuppressWarnings("boxing")
	public IntSequence resolve(HeaderToken column, HeaderRegistry headers) {
		// Returns null when this condition does not constrain the requested column.
		if (!matchesColumn(column, headers))
			return null;

		// Covers the integers around the threshold. For example, 2.5 gives floor 2 and ceil 3, so
		// the range is 2..3 with step 1; 3.0 gives the single value 3.
		return new IntSequence((int) Math.floor(threshold), (int) Math
				.ceil(threshold), 1);
	}

	@Override
	public String toString() {
		return this.getColumn() + ":" + threshold;
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder needs odd seed and multiplier values, and both constants are odd. The
		// superclass hash is combined with the threshold.
		return new HashCodeBuilder(1623166727, 1189470663).appendSuper(
				super.hashCode()).append(threshold).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof HorizonData))
			return false;

		HorizonData other = (HorizonData) obj;

		return new EqualsBuilder().appendSuper(super.equals(obj)).append(
				threshold, other.threshold).isEquals();
	}
}
