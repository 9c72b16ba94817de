/*
 * Maps a result row to the key height, width, then the int value of one header field, in that
 * order. locate casts its argument to ResultRow, so any other type throws ClassCastException.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.HeaderEntry;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.util.fileio.ColumnMapper;

public class LookupOwner implements ColumnMapper {
	private HeaderEntry source;

	public LookupOwner(HeaderEntry source) {
		this.source = source;
	}

	public int[] indexKey(ResultRow values) {
		return new int[] { values.getHeight(), values.getWidth(),
				values.getInt(source.getHeaderKey()) };
	}

	@Override
	public int[] locate(Object o) {
		return indexKey((ResultRow) o);
	}
}
