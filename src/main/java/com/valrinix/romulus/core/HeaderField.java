/*
 * A column condition that accepts a row when the int compareValue reads from it is any of the
 * given values, and resolves those values to an IntSequence from their minimum to their maximum.
 */
package com.valrinix.romulus.core;

import com.valrinix.util.math.IntSequence;
import com.valrinix.util.math.NumArrays;

import java.util.Arrays;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.math.util.MathUtils;

public class HeaderField extends ColumnCondition {
	private int[] values;

	public HeaderField(HeaderToken column, int[] values) {
		super(column);
		this.values = values;
	}

	public int[] getValues() {
		return values;
	}

	@Override
	public boolean matches(ResultRow context) {
		int v = compareValue(context);
		return ArrayUtils.contains(values, v);
	}

	@Override
	@SuppressWarnings("boxing")
	public IntSequence resolve(HeaderToken column, HeaderRegistry headers) {
		if (!matchesColumn(column, headers)
				|| values == null
				|| values.length == 0) {
			return null;
		}
		else if(values.length == 1) {
			return new IntSequence(values[0], values[0], 1);
		}
		else {
			// The loop folds distances from the minimum into the step by gcd; for 3, 7 and 11 the
			// distances 0 and 4 give step 4 and the sequence 3 to 11 by 4, while two equal values
			// leave the step at 0.
			int min = NumArrays.minInt(values);
			int max = values[0];
			int diff = values[0] - min;

			for (int i = 1; i < values.length ; i++) {
				if (values[i] > max)
					max = values[0];

				// Once the gcd reaches 1 it cannot shrink further, so the remaining gcd calls are
				// skipped.
				if (diff != 1)
					diff = MathUtils.gcd(diff, values[i]
							- min);
				if(singleResult)
					break;
			}
			
			return new IntSequence(min, NumArrays.maxInt(values), diff);
		}
	}

	@Override
	public String toString() {
		return this.getColumn() + ":"
				+ StringUtils.deleteWhitespace(Arrays.toString(values));
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof HeaderField))
			return false;

		HeaderField other = (HeaderField) obj;

		// Arrays are compared by content and order, so {1,2} and {2,1} are not equal.
		return new EqualsBuilder().appendSuper(super.equals(obj)).append(
				values, other.values).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(827653935, 812878593).appendSuper(
				super.hashCode()).append(values).toHashCode();
	}
}
