package com.valrinix.romulus;

import com.valrinix.romulus.core.HeaderRegistry;
import com.valrinix.romulus.core.HeaderToken;

import java.util.Map;

/**
 * Reads the value of one header of the record, under the name the header registry gives it.
 */
class MapFloatSource extends ValueReader {

    private final HeaderToken dataset;

    MapFloatSource(HeaderToken dataset) {
        this.dataset = dataset;
    }

    @Override
    public float readValue(HeaderRegistry header, Map row, int col) {
        // The row is keyed by header name: a missing name ends in NullPointerException, a
        // non-numeric value in ClassCastException.
        return ((Number) row.get(dataset.getHeader(header.getNamesByHeader()))).floatValue();
    }
}
