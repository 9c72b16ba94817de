package com.valrinix.experimental.sample;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * All index combinations of the axes, the first axis counting fastest (the reverse order of
 * {@link ProductIterable}). Each step gives a fresh int[] of one index per axis.
 */
final class CartesianIterable implements Iterable
{
	final Series[] axes;

	CartesianIterable(Series[] axes)
	{
		this.axes = axes;
	}

	@Override
	public Iterator iterator()
	{
		return new Iterator()
		{
			final int[] counters = new int[axes.length];
			// There are no combinations when there are no axes or when any axis has size 0.
			boolean more = axes.length > 0 && allNonEmpty();

			private boolean allNonEmpty()
			{
				for (Series axis : axes)
				{
					if (axis.size() == 0) return false;
				}
				return true;
			}

			@Override
			public boolean hasNext()
			{
				return more;
			}

			@Override
			public Object next()
			{
				if (!more) throw new NoSuchElementException();
				// counters is cloned before it advances, because the caller keeps the returned
				// array.
				int[] current = counters.clone();
				int i = 0;
				// This is an odometer carry. For sizes (2, 3) the order is [0,0] [1,0] [0,1] [1,1]
				// [0,2] [1,2].
				while (i < axes.length && ++counters[i] == axes[i].size())
				{
					counters[i] = 0;
					i++;
				}
				// The carry ran past the last axis only after the final combination.
				more = i < axes.length;
				return current;
			}

			@Override
			public void remove()
			{
				throw new UnsupportedOperationException();
			}
		};
	}
}
