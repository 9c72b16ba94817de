package com.valrinix.experimental.sample;

import java.util.Iterator;

/**
 * Odometer-style iterator over a ProductIterable's axes. hasNext advances the last counter and
 * carries into earlier ones, and next only returns the position. Each next must therefore follow
 * exactly one hasNext. The same int[] is returned every time and changes on the next hasNext.
 */
class GridIterator implements Iterator
{
	final ProductIterable owner;
	
	int dimension;
	int[] counters;
	
	GridIterator(ProductIterable owner)
	{
		this.owner = owner;
		dimension = owner.axes.length;
		// An empty axes array makes the following line throw ArrayIndexOutOfBoundsException.
		counters = new int[dimension];
		counters[dimension -1] = -1; // first hasNext() moves to 0
	}

	@Override
	public boolean hasNext()
	{
		counters[dimension -1]++; // next tick		
		// Carry example with sizes {2,3}: [0,2] becomes [0,3], resets to [1,0] and returns true.
		// [1,2] becomes [1,3], then [2,0], and the first counter reaching 2 returns false.
		for (int i = dimension -1; i >= 0 ; i--)
		{
			if(counters[i]==owner.axes[i].size())
			{
				if(i==0) return false;
				// else handle carry-over
				counters[i] = 0; // reset
				counters[i-1]++; // increment next
			}
			else 
			{
				break;
			}
		}
		return true;
	}

	@Override
	public Object next()
	{
		return currentIndex();
	}
	
	public int[] currentIndex()
	{
		return counters;
	}

	@Override
	public void remove()
	{
		throw new UnsupportedOperationException();
	}

}
