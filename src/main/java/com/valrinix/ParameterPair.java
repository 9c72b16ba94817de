package com.valrinix;

/** A key and the value it is set to: one row of a key/value table (PairRowFactory). */
class ParameterPair {
    final Object key;
    final Object value;

    /**
     * Both parts are kept as given, and either may be null.
     */
    ParameterPair(Object key, Object value) {
        this.key = key;
        this.value = value;
    }
}
