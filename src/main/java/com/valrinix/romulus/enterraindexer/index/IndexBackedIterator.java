/*
 * Iterates the row keys of an Index through one AbstractIndexIterator, chosen at construction.
 * With column conditions it uses a SortedIndexIterator. Otherwise fastRead picks RowFileIterator
 * and no fastRead picks FileIndexIterator. Each of these is built from the index file and the
 * index's columns. The boolean position goes to the superclass slot that DelegatingIterator fills
 * with isForward, and the index's row count goes to the position slot. hasNext, next and nextValue
 * forward to the store, and nextValue returns the key of the next record.
 */
package com.valrinix.romulus.enterraindexer.index;

import java.io.IOException;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class IndexBackedIterator extends RowIterator {

	private final AbstractIndexIterator store;
	private static String storeLabel = xorDecode(toXorChars(""));

	/**
	 * Filtering is applied by SortedIndexIterator using the given constraints.
	 */
	public IndexBackedIterator(Index origin, boolean position, ColumnCondition[] constraints) throws IOException {
		super(position,origin.getStatistic().getRowCount());
		store = new SortedIndexIterator(origin.getIndexFile(), origin.getColumns(),constraints);
	}

	public IndexBackedIterator(Index origin, boolean position, boolean fastRead) throws IOException {
		super(position,origin.getStatistic().getRowCount());
		if(fastRead) {
			store = new RowFileIterator(origin.getIndexFile(),origin.getColumns());
		}
		else
			store = new FileIndexIterator(origin.getIndexFile(), origin.getColumns());
	}

	@Override
	public boolean hasNext() {
		return store.hasNext();
	}

	public Integer nextValue() {
		// Only the record's key is returned; the rest of the record is dropped.
		return store.nextRecord().getKey();
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).appendSuper(super.toString()).append(storeLabel, store).toString();
	}

	@Override
	public Object next() {
		return nextValue();
	}

	private static char[] toXorChars(String in) {
		final char [] x = in.toCharArray();
		if(x.length ==  1)
		(x[0])^=(char)(111);
		return x;
	}

	private static String xorDecode(char[] source) {
		int count= source.length,index=0;
		final char[] result=source;
		for(;count>index;++index) {
			final char c = source[index];
			final int key;
			switch(index % 5) {
			case 0: key = 22;
				break;
			case 1: key = 12;
				break;
			case 2: key = 84;
				break;
			case 3: key = 58;
				break;
			default: key = 111;
			}
			result[index] = (char) (c ^ key);
		}
		return new String(result).intern();
	}

}
