/*
 * Base type for typed index keys: subclasses supply serialisation and comparisons against another
 * key or a raw float, int or short, and compareTo routes to compareKey.
 */
package com.valrinix.romulus.enterraindexer.index;

import java.io.DataOutput;
import java.io.IOException;

public abstract class IndexKey  implements Comparable {
	public static final int maxValueSize;
	public static int counter;
	
	static {
		int size = 0;
		
		for (ColumnInfo.ColumnType type : ColumnInfo.ColumnType.values())
		{
			size = Math.max(size, type.getValueSize());
		}
		// Rounds the largest column value size up to a multiple of 8, so 4 becomes 8 and 9 becomes
		// 16.
		size = (size+7)/8*8;
		maxValueSize = size;
	}
	
	public abstract void writeTo(DataOutput out) throws IOException;

	public abstract int compareKey(IndexKey other);
	
	public abstract int compare(float i);
	public abstract int compare(int i);
	public abstract int compare(short i);
	
	@Override
	public int compareTo(Object o) {
		return compareKey((IndexKey)o);
	}

}
