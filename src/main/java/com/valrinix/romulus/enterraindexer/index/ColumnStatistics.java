/*
 * Accumulates min, max and run statistics over keys fed in sorted order, and writes min and max
 * after the base statistic. write needs at least one addKey call first, because min and max start
 * null.
 */
package com.valrinix.romulus.enterraindexer.index;

import java.io.DataOutput;
import java.io.IOException;

public class ColumnStatistics extends Statistic2 {
	private IndexKey min, max;
	private IndexKey previous;

	@Override
	public void write(DataOutput out) throws IOException {
		super.write(out);
		min.writeTo(out);
		max.writeTo(out);
	}
	
	/**
	 * For a given index column, keys must be added in ascending order.
	 * e.g. 1,2,2,3 or A,A,A,B
	 */
	public void addKey(IndexKey key) {
		
		if (previous == null)
		{
			min = key;
			max = key;
			previous = key;
			minCount = 1;
			runLength = 1;
			maxCount = 0;
			distinctCount = 0;
			
			if (Statistic2.hits == 0)
				return;
		}
		
		if (min.compareKey(key)>0)
			min = key;
		
		if (max.compareKey(key)<0)
			max = key;
		
		
		if (previous.compareKey(key) == 0)
		{
			++runLength;

			if (Statistic2.hits == 0)
			{
				previous = key;
				return;
			}
		}
		
		// With hits zero, a new key closes the previous run: for keys 1,2,2,3 the last call leaves
		// minCount 2, maxCount 3 and distinctCount 2, with the final run still pending.
		if (minCount<runLength)
			minCount = runLength;
		maxCount += runLength;
		++distinctCount;
		runLength = 1;
		previous = key;
	}
}
