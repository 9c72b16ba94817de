/*
 * A column condition that accepts a row when its float value from getFloatValue is one of the
 * given floats, and resolves those floats to a step-1 integer range wide enough to cover them.
 */
package com.valrinix.romulus.core;

import com.valrinix.util.math.IntSequence;
import com.valrinix.util.math.NumArrays;

import java.util.Arrays;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ModelComponent extends ColumnCondition {
	private float[] values;

	public ModelComponent(HeaderToken column, float[] values) {
		super(column);
		this.values = values;
	}

	public float[] getValues() {
		return values;
	}

	@Override
	public boolean matches(ResultRow context) {
		float v = getFloatValue(context);
		// The match is exact float equality with no tolerance, so a value that differs by rounding
		// is rejected.
		return ArrayUtils.contains(values, v);
	}

	@Override
	@SuppressWarnings("boxing")
	public IntSequence resolve(HeaderToken column, HeaderRegistry headers) {
		if (!matchesColumn(column, headers))
			return null;

		// The minimum is rounded down and the maximum up, so 1.5 and 4.2 resolve to 1 through 5 by
		// 1.
		return new IntSequence((int) Math.floor(NumArrays.minFloat(values)),
				(int) Math.ceil(NumArrays.maxFloat(values)), 1);
	}

	@Override
	public String toString() {
		return getColumn() + ":"
				+ StringUtils.deleteWhitespace(Arrays.toString(values));
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ModelComponent))
			return false;

		ModelComponent other = (ModelComponent) obj;

		return new EqualsBuilder().appendSuper(super.equals(obj)).append(
				values, other.values).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(-1462353003, 1850016755).appendSuper(
				super.hashCode()).append(values).toHashCode();
	}
}
