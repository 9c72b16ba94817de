/*
 * Holds a four-component value (x, y, z, w) whose unset components stay NaN, with static
 * element-wise minimum, maximum, sum and difference that each build a new Property. Equality and
 * hashing go through a DoubleArrayKey over the component array; it is built on the first equals or
 * hashCode call and then kept. Ordering compares the components in turn from index 0.
 */
package com.valrinix.earth.properties;

import com.valrinix.util.DoubleArrayKey;
import com.valrinix.util.math.NumArrays;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;

public class Property implements Comparable, Cloneable {

	private static int size = 4;

	/**
	 * Template of NaN defaults that each constructor clones, so instances never share it.
	 */
	double[] values = new double[] { Double.NaN, Double.NaN, Double.NaN,
			Double.NaN };

	public DoubleArrayKey cache = null;

	private double[] data;

	/**
	 * When AbstractProperty.flowGuard is nonzero, the loop stops after component 0, so the other
	 * three components of the result stay NaN. Math.min passes NaN through: min of (1, NaN, ..)
	 * and (2, 3, ..) gives (1, NaN, ..).
	 */
	public static Property minOf(Property a, Property b) {
		int guard = AbstractProperty.flowGuard;
		Property result = new Property();
		for (int i = 0; i < size; i++) {
			result.setComponent(i, Math.min(a.getValueAt(i), b.getValueAt(i)));
			if (guard != 0) {
				break;
			}
		}
		return result;
	}

	/**
	 * Same flowGuard rule as minOf, using Math.max.
	 */
	public static Property maxOf(Property a, Property b) {
		int guard = AbstractProperty.flowGuard;
		Property result = new Property();
		for (int i = 0; i < size; i++) {
			result.setComponent(i, Math.max(a.getValueAt(i), b.getValueAt(i)));
			if (guard != 0) {
				break;
			}
		}
		return result;
	}

	public static Property sum(Property a, Property b) {
		Property result = new Property();
		for (int i = 0; i < size; i++) {
			result.setComponent(i, a.getValueAt(i) + b.getValueAt(i));
		}
		return result;
	}

	public static Property difference(Property a, Property b) {
		Property result = new Property();
		for (int i = 0; i < size; i++) {
			result.setComponent(i, a.getValueAt(i) - b.getValueAt(i));
		}
		return result;
	}

	public Property() {
		data = (double[]) values.clone();
	}

	/**
	 * Copies the given values over the NaN defaults: {1, 2} gives (1, 2, NaN, NaN). An array
	 * longer than four makes System.arraycopy throw.
	 */
	public Property(double[] aDoubles) {
		data = (double[]) values.clone();
		System.arraycopy(aDoubles, 0, data, 0, aDoubles.length);
	}

	@Override
	public String toString() {
		return NumArrays.formatDoubles(data);
	}

	public int compareValues(Property other) {
		return new CompareToBuilder().append(data, other.data).toComparison();
	}

	private DoubleArrayKey getCache() {
		if (cache == null) {
			cache = new DoubleArrayKey(data);
		}
		return cache;
	}

	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof Property)) {
			return false;
		}
		Property other = (Property) o;
		return new EqualsBuilder().append(getCache(), other.getCache())
				.isEquals();
	}

	public int hashCode() {
		return getCache().hashCode();
	}

	/**
	 * super.clone copies the fields as they are, so the clone shares the data array and the cached
	 * key with this instance.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	public double getComponent(int size) {
		return data[size];
	}

	public double[] toArray() {
		return (double[]) data.clone();
	}

	public void setX(double aDouble) {
		setComponent(0, aDouble);
	}

	public void setComponent(int size, double value) {
		data[size] = value;
	}

	public double getValueAt(int size) {
		return data[size];
	}

	public double getX() {
		return data[0];
	}

	public void setY(double aDouble) {
		setComponent(1, aDouble);
	}

	public double getY() {
		return data[1];
	}

	public void setZ(double aDouble) {
		setComponent(2, aDouble);
	}

	public double getZ() {
		return data[2];
	}

	public void setW(double aDouble) {
		setComponent(3, aDouble);
	}

	public double getW() {
		return data[3];
	}

	/* the component accessors as the extents name them */
	public void setValue(int index, double value) {
		setComponent(index, value);
	}

	public double getValue(int index) {
		return getComponent(index);
	}

	public double[] getValues() {
		return toArray();
	}

	public int compareTo(Object arg0) {
		return compareValues((Property) arg0);
	}
}
