package com.valrinix.experimental.sample;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the axes of a {@link LazyIterable} in step: index i of every axis together, as long as every axis
 * has a position i.
 */
class GridIterator2 implements Iterator
{
	final LazyIterable owner;
	final int length;
	int index;

	GridIterator2(LazyIterable owner)
	{
		this.owner = owner;
		// With no axes the iterator is empty; otherwise start at Integer.MAX_VALUE so the first
		// axis sets the bound.
		int n = owner.axes.length == 0 ? 0 : Integer.MAX_VALUE;
		for (Series axis : owner.axes)
		{
			n = Math.min(n, axis.size());
		}
		// Only positions every axis has: axes of sizes 3 and 5 give 3 steps.
		this.length = n;
	}

	@Override
	public boolean hasNext()
	{
		return index < length;
	}

	@Override
	public Object next()
	{
		if (index >= length) throw new NoSuchElementException();
		int[] current = new int[owner.axes.length];
		// Every axis gets the same index, which advances after this step.
		java.util.Arrays.fill(current, index++);
		return current;
	}

	@Override
	public void remove()
	{
		throw new UnsupportedOperationException();
	}
}
