package com.valrinix.romulus;

import com.valrinix.romulus.core.HeaderEntry;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.util.fileio.ColumnMapper;

/** Locates a trace by its grid position (inline, crossline) and the value of one more header field. */
public class IndexKeyEncoder implements ColumnMapper {
    private final HeaderEntry keySpec;

    public IndexKeyEncoder(HeaderEntry keySpec) {
        this.keySpec = keySpec;
    }

    @Override
    public int[] locate(Object o) {
        ResultRow row = (ResultRow) o;
        // Always three entries, in this order: height, width, then the key field's value.
        return new int[] {row.getHeight(), row.getWidth(), row.getInt(keySpec.getHeaderKey())};
    }
}
