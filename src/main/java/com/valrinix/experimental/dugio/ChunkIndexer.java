package com.valrinix.experimental.dugio;

import com.valrinix.experimental.sample.Series;
import com.valrinix.util.math.NumArrays;

/**
 * Splits the indices of a series into chunks of a fixed size.
 */
class ChunkIndexer {
	final int count, chunkCount, chunkSize;
	/** The number of chunks, under the name the export tasks read it by. */
	final int rowCount;

	ChunkIndexer(int chunkSize, Series target) {
		this.chunkSize=chunkSize;
		this.count=target.size();

		chunkCount=1+count/chunkSize;
		rowCount=chunkCount;
	}

	public int[] indicesAt(int index) {
		return getChunkRange(index);
	}

	public int[] getChunkRange(int index) {
		if (index<0)
			return new int[0];

		final int start=index*chunkSize;

		if (start>=count)
			return new int[0];

		final int end=Math.min((1+index)*chunkSize-1, count-1);

		return NumArrays.rangeInts(start, end, 1);
	}
}
