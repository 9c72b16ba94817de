/*
 * Column mapper for the tally in RecordingPropertyMap: each entry is cast to IntPair and located
 * by that pair's own int array.
 */
package com.valrinix.earth.propertymap;

import com.valrinix.util.IntPair;
import com.valrinix.util.fileio.ColumnMapper;

class IntArrayAdapter implements ColumnMapper {
    final RecordingPropertyMap source;

    IntArrayAdapter(RecordingPropertyMap recordingPropertyMap) {
        source = recordingPropertyMap;
    }

    public int[] indicesOf(IntPair pair) {
        return pair.toArray();
    }

    @Override
    public int[] locate(Object entry) {
        // An entry that is not an IntPair fails here with a ClassCastException.
        return indicesOf((IntPair) entry);
    }

}
