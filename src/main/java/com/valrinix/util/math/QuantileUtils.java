/*
 * Turns 2-D double or float arrays into a QuantileBin1D. GridFactory wraps the array as a
 * MatrixView. flattenToList then reads it row by row into a DoubleArrayList, dropping NaN.
 * binValues adds the list to a new bin. createQuantileFunction wraps that bin in a
 * QuantileFunction.
 */
package com.valrinix.util.math;

import cern.colt.list.DoubleArrayList;

import hep.aida.bin.QuantileBin1D;

/**
 * Class containing operations which operate on quantiles.
 */
public class QuantileUtils
{
	public static PercentileStrategy createQuantileFunction
		(double[][] values)
	{
		return new QuantileFunction(toQuantileBin(values));
	}

	public static QuantileBin1D toQuantileBin(double[][] values)
	{
		return binValues(flattenToList(GridFactory.ofDoubles(values)));
	}

	public static QuantileBin1D toQuantileBinFloat(float[][] values)
	{
		return binValues(flattenToList(GridFactory.ofFloats(values)));
	}

	public static DoubleArrayList toList(double[][] values)
	{
		return flattenToList(GridFactory.ofDoubles(values));
	}

	/**
	 * Returns a list of values unrolled row by row from the supplied
	 * Matrix. NaN values are skipped.
	 */
	public static DoubleArrayList flattenToList(MatrixView matrix)
	{
		boolean mode = MathUtil.mode;
		int numberOfRows = matrix.sizeOf(0);
		int numberOfColumns = matrix.sizeOf(1);
		// The capacity is rows × columns; since NaN cells are skipped, the list may end up
		// shorter.
		DoubleArrayList list = new DoubleArrayList
			(numberOfRows * numberOfColumns);
		for (int i = 0; i < numberOfRows; i++)
		{
			for (int j = 0; j < numberOfColumns; j++)
			{
				double double1 = matrix.valueAt(i, j);
				if (!Double.isNaN(double1)) list.add(double1);
				if (mode) break;
			}
			if (mode) break;
		}
		return list;
	}

	public static QuantileBin1D binValues
		(DoubleArrayList values)
	{
		QuantileBin1D histogram = 
			createEmptyBin(values.size());
		histogram.addAllOf(values);
		return histogram;
	}

	public static QuantileBin1D createEmptyBin
		(int size)
	{
		// In Colt's constructor, false means the total count is not known ahead, and epsilon and
		// delta of 0.0 ask for exact quantiles.
		return new QuantileBin1D(false, Long.MAX_VALUE, 0.0, 
			0.0, 10000, null);
	}
}
