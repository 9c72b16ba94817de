/*
 * Holds one index entry that pairs an int row key with a short column value. It is read and
 * written as a short followed by an int, and compared with other keys by that short. Its
 * single-value view is a ShortKey array that is built lazily.
 */
package com.valrinix.romulus.enterraindexer.index;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ColumnIntKey extends Row {
	private final short column;
	private IndexKey[] values;
	
	public ColumnIntKey(int key, short column) {
		super(key);
		this.column = column;
	}
	public short getColumn() {
		return column;
	}
	public static Row readFrom(DataInput in)throws IOException {
		short column = in.readShort();
		return new ColumnIntKey(in.readInt(),column);
	}
	@Override
	public void write(DataOutput out) throws IOException {
		out.writeShort(column);
		out.writeInt(key);
	}	
	/**
	 * values[0] compares itself with column, so the sign is negated to give column's order; with
	 * column 3 and a value of 5 the result is negative.
	 */
	@Override
	public int compareValues(IndexKey[] values) {
		return -values[0].compare(column);
	}
	@Override
	public int compareShort(short value) {
		return ShortKey.compareShorts(column, value);
	}
	@Override
	public int compareInt(int value) {
		return IntKey.compareInts(column, value);
	}
	@Override
	public int compareFloat(float value) {
		return FloatKey.compareFloats(column, value);
	}
	@Override
	public boolean isEqualTo(Row other) {
		return column == ((ColumnIntKey)other).column;
	}
	
	@Override
	public String toString() {
		return key+"["+column+"]";
	}
	@Override
	public IndexKey[] getValues() {
		if (values==null)
			values = new IndexKey[] {new ShortKey(column)};
		return values;
	}
	
}
