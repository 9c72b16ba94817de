package com.valrinix.lib.math;

import cern.colt.list.DoubleArrayList;

import com.valrinix.util.math.MathUtil;

import java.util.Arrays;

public class BaselineComponent implements VectorFunction {

	protected final double trimFraction;
    private static String messages = xorDecode(toXorChars(""));

    public BaselineComponent(double trimFraction) {
		super();
		if (trimFraction < 0 || trimFraction > 1) throw new IllegalArgumentException(messages + trimFraction);
		this.trimFraction = trimFraction;
	}

	/**
	 * Apply the function to this array of values.
	 */
	@Override
	public double apply(double[] values) {
		double result = meanOfTrimmed(MathUtil.valuesOf(values));
		return result;
	}

	public double trimmedMean(DoubleArrayList values){
		return meanOfTrimmed(MathUtil.toArray(values));
	}
	
	/**
	 *  Find the mean value of the values without the beginning and ending spikes.
	 */
	protected double meanOfTrimmed(double[] values){
		return MathUtil.mean(trimSorted(values));
	}

	/**
	 * Sorts the array and returns a copy of its central trimFraction of values.
	 * If no values are trimmed, the array itself is returned unsorted.
	 * @param values - Array to be trimmed. It is sorted in place when values are trimmed.
	 * @return a trimmed array.
	 */
	private double[] trimSorted(double[] values){
		final int length = values.length;
		if (length == 0) return values.clone();
		
		final int trimIndexLow = (int)Math.floor((length - 1) * (1 - trimFraction)/2.0d);
		final int trimIndexHigh = (int)Math.ceil((length - 1) * (1 + trimFraction)/2.0d);
		final int trimmedLength = trimIndexHigh - trimIndexLow + 1;

		if (trimIndexLow == 0 && trimIndexHigh == length - 1) return values;

		Arrays.sort(values);
		double[] trimmed = new double[trimmedLength];
		System.arraycopy(values, trimIndexLow, trimmed, 0, trimmedLength);
		
		return trimmed;
	}

	public void trimInPlace(DoubleArrayList values){
		values.trimToSize();
		values.elements(trimSorted(MathUtil.toArray(values)));
	}

    private static char[] toXorChars(String s)
    {
	char chArray[] = s.toCharArray();
	if(chArray.length == 1)
	    chArray[0] ^= 0x23;
	return chArray;
    }

    private static String xorDecode(char chArray[])
    {
	for(int i = 0; i < chArray.length; i++) {
	    int key;
	    switch (i % 5) {
	    case 0: key = 59; break;
	    case 1: key = 70; break;
	    case 2: key = 98; break;
	    case 3: key = 24; break;
	    default: key = 35; break;
	    }
	    chArray[i] ^= key;
	}
	return (new String(chArray)).intern();
    }
}
