/*
 * Turns a ResultRow into a two-element position, height first and then width, for the ColumnMapper
 * interface.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.ResultRow;
import com.valrinix.util.fileio.ColumnMapper;

public class GridIndexConverter implements ColumnMapper {
    public int[] convert(final ResultRow row) {
		return new int[] {row.getHeight(), row.getWidth()};
	}

    @Override
    public int[] locate(Object o) {
        // Any argument that is not a ResultRow fails the cast with ClassCastException.
        return this.convert((ResultRow) o);
    }
}
