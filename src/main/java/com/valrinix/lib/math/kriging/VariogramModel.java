/*
 * Holds a range, with its square precomputed, plus an order and a parameter array whose first four
 * entries are read as sill, nugget, anisotropy and angle. Ordering puts larger ranges first, then
 * compares array lengths, then compares parameters element by element. equals goes through
 * compareTo and ignores order, and hashCode uses only the range and the parameters.
 */
package com.valrinix.lib.math.kriging;

import java.util.Arrays;

import org.apache.commons.lang.builder.HashCodeBuilder;

class VariogramModel implements Comparable {
	private double range;
	private double rangeSquared;
	private double[] parameters;
	private int order;

	public VariogramModel(double range, int order, double[] parameters) {
		this.range = range;
		// The square is computed once and exposed through readRangeSquared.
		this.rangeSquared = (range * range);
		this.order = order;
		// The array is stored without a copy, so it is shared with the caller and with
		// getParameters.
		this.parameters = parameters;
	}

	public double[] getParameters() {
		return this.parameters;
	}

	public double getSill() {
		return this.parameters[0];
	}

	public double getNugget() {
		return this.parameters[1];
	}

	public double getAnisotropy() {
		return this.parameters[2];
	}

	public double getAngle() {
		return this.parameters[3];
	}

	public double getRange() {
		return this.range;
	}

	public int getOrder() {
		return this.order;
	}

	@Override
	public String toString() {
		return Arrays.toString(this.parameters) + "@" + this.range;
	}

	@Override
	public int compareTo(Object o) {
		int debugFlag = NeighborhoodKriging.debugFlag;
		VariogramModel other = (VariogramModel) o;
		// Descending by range; e.g. range 200 sorts before range 100.
		if (this.range < other.range) {
			return 1;
		}
		if (this.range > other.range) {
			return -1;
		}
		// Arrays of different lengths are ordered by the length difference before any element is
		// compared.
		if (this.parameters.length != other.parameters.length) {
			return this.parameters.length - other.parameters.length;
		}
		for (int i = 0; i < this.parameters.length; i++) {
			if (this.parameters[i] < other.parameters[i]) {
				return -1;
			}
			if (this.parameters[i] > other.parameters[i]) {
				return 1;
			}
			if (debugFlag != 0) {
				break;
			}
		}

		return 0;
	}

	@Override
	public boolean equals(Object o) {
		// The argument is cast to VariogramModel, so another type throws ClassCastException.
		return compareTo(o) == 0;
	}

	@Override
	public int hashCode() {
		// Only the range and the parameters feed the hash, matching the fields that equals
		// compares.
		return new HashCodeBuilder().append(this.range).append(this.parameters).toHashCode();
	}

	static double readRange(VariogramModel model) {
		return model.range;
	}

	static double readRangeSquared(VariogramModel model) {
		return model.rangeSquared;
	}
}
