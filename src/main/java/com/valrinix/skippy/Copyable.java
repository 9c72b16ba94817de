package com.valrinix.skippy;

import java.util.List;

/**
 * A value made of entries reached by key: a list, dict, curve, matrix or namespace. A script can iterate over its
 * keys, reach each entry as a slot, and build a like value from other contents.
 */
public interface Copyable extends Value {

    /** The slot holding the entry under the given key. */
    Slot indexRef(Object key);

    /** The keys of the entries, in order. */
    List indices();

    /** A value of this kind holding the given contents. */
    Copyable wrap(IndexedList store);
}
