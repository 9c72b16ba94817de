/*
 * A column condition that accepts a row only when the int compareValue reads from it equals one
 * fixed value, and resolves to a one-element sequence for its own column. Equality and hashing
 * combine the superclass state with that value.
 */
package com.valrinix.romulus.core;

import com.valrinix.util.math.IntSequence;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class AbstractHorizonModel extends ColumnCondition {
	private int value;

	public AbstractHorizonModel(HeaderToken column, int value) {
		super(column);
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	@Override
	public boolean matches(ResultRow context) {
		return compareValue(context) == value;
	}

	@Override
	public String toString() {
		return this.getColumn() + ":" + value;
	}

	@Override
	@SuppressWarnings("boxing")
	public IntSequence resolve(HeaderToken column, HeaderRegistry headers) {
		if (!matchesColumn(column, headers))
			return null;

		// Start and end are both the value with step 1, so for value 7 the sequence holds just 7.
		return new IntSequence(value, value, 1);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AbstractHorizonModel))
			return false;

		AbstractHorizonModel other = (AbstractHorizonModel) obj;

		return new EqualsBuilder().appendSuper(super.equals(obj)).append(
				value, other.value).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(405576297, 892740485).appendSuper(
				super.hashCode()).append(value).toHashCode();
	}
}
