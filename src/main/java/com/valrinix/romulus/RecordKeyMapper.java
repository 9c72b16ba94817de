/*
 * Builds three-int keys for result rows: a fixed zero, the row's CDP value, then the value of the
 * header named by keySpec.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.HeaderEntry;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.util.fileio.ColumnMapper;

public class RecordKeyMapper implements ColumnMapper {

    private HeaderEntry keySpec;

    public RecordKeyMapper(HeaderEntry keySpec) {
        this.keySpec = keySpec;
    }

    public int[] toKey(ResultRow row) {
        int[] key = new int[3];
        key[0] = 0;
        // first key (cdp)
        key[1] = row.getInt(SegyHeaderField2.CDP);
        // second key
        key[2] = row.getInt(keySpec.getHeaderKey());
        return key;
    }

    @Override
    public int[] locate(Object o) {
        // An argument that is not a ResultRow fails here with ClassCastException.
        return toKey((ResultRow) o);
    }
}
