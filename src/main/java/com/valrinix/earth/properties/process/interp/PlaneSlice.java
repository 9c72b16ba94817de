/*
 * Samples a plane that is perpendicular to one of the first three axes of a field. The other two
 * axes, in ascending index order, become the first and second sampler axes, and the sample count
 * comes from the fixed axis. Each sample passes the plane index and the two in-plane coordinates
 * to the source's sample method.
 */
package com.valrinix.earth.properties.process.interp;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.properties.PropertyField;
import com.valrinix.util.math.DoubleRange;

final class PlaneSlice implements Sampler {

	private final DoubleRange firstAxis;
	private final DoubleRange secondAxis;
	private final int sampleCount;

	private int plane;
	private PropertyField source;
	/**
	 * Computed once when the class loads and used as the prefix of the exception message below.
	 */
	private static String message = decodeString(toChars(""));

	PlaneSlice(PropertyField property, int fixedIndex) {
		this.source = property;
		this.plane = fixedIndex;

		// For example, fixedIndex 1 makes axis 0 the first axis and axis 2 the second, and takes
		// the sample count from axis 1.
		switch (fixedIndex) {
			case 0:
				firstAxis = ((Extent) property.getExtents().get(1)).getSequence();
				secondAxis = ((Extent) property.getExtents().get(2)).getSequence();
				sampleCount = ((Extent) property.getExtents().get(0)).getSampleCount();
				break;
			case 1:
				firstAxis = ((Extent) property.getExtents().get(0)).getSequence();
				secondAxis = ((Extent) property.getExtents().get(2)).getSequence();
				sampleCount = ((Extent) property.getExtents().get(1)).getSampleCount();
				break;
			case 2:
				firstAxis = ((Extent) property.getExtents().get(0)).getSequence();
				secondAxis = ((Extent) property.getExtents().get(1)).getSequence();
				sampleCount = ((Extent) property.getExtents().get(2)).getSampleCount();
				break;
			default:
				// Any index other than 0, 1 or 2 is rejected, with the message prefix followed by
				// the index.
				throw new IllegalArgumentException(message + fixedIndex);
		}
	}

	@Override
	public double[] sample(double firstAxisValue, double secondAxisValue) {
		return source.sample(plane, new double[] { firstAxisValue, secondAxisValue });
	}

	@Override
	public double getDefaultValue() {
		return source.getDefaultValue();
	}

	@Override
	public DoubleRange getFirstAxis() {
		return firstAxis;
	}

	@Override
	public DoubleRange getSecondAxis() {
		return secondAxis;
	}

	@Override
	public int getSampleCount() {
		return sampleCount;
	}

private static char[] toChars(String str) {
	char[] result = str.toCharArray();

	// Only a one-character input has its character changed; any other input comes back as its
	// plain character array.
	if(result.length == 1)
		result[0] ^= 117;

	return result;
}

// XOR-decodes the characters with a five-value repeating key
private static String decodeString(char[] chars) {
	int key = chars.length;
	int index = chars.length;
	char[] buffer = chars;

	// Walks from the last character to the first, overwriting the given array in place, so the
	// caller's array no longer holds its input afterwards.
	while(index-- > 0) {
		final char c = buffer[index];

		switch(index % 5) {
			case 0: 
				key = 5;
				break;
			case 1: 
				key = 96;
				break;
			case 2: 
				key = 125;
				break;
			case 3: 
				key = 57;
				break;
			default:
				key = 117;
		}

		buffer[index] = (char)(c ^ key);
	}

	return new String(buffer).intern();
}
}
