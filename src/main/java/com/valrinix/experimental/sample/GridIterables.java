/*
 * Static factories that wrap an array of axes in iterables over index tuples. productOf yields a
 * ProductIterable, whose GridIterator steps the last axis fastest. chainOf and zipOf return a
 * CartesianIterable and a LazyIterable. main prints each index array chainOf yields for three
 * linear axes.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

import java.util.Arrays;

public class GridIterables
{
	public static Iterable productOf(Series[] axes)
	{
		return new ProductIterable(axes);
	}
	
	public static Iterable chainOf(Series[] axes)
	{
		return new CartesianIterable(axes);
	}
	
	public static Iterable zipOf(Series[] axes)
	{
		return new LazyIterable(axes);
	}
	
	public static void main(String[] args)
	{
		LinearAxis a1 = new LinearAxis(CurveProvider.DEFAULT, 0,25,1);
		LinearAxis a2 = new LinearAxis(CurveProvider.DEFAULT, 0,10,1);
		LinearAxis a3 = new LinearAxis(CurveProvider.DEFAULT, 0,15,1);
		
		Iterable<int[]> count = chainOf(new Series[]{a1,a2,a3});
		for(int[] index : count)
		{
			System.out.println(Arrays.toString(index));
		}
	}
	
}
