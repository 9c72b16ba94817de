package com.valrinix;

import com.valrinix.util.ValueSource;

/** A node's value, read as the type its readers expect. */
final class TypedValue<T> {
    final ValueSource source;

    TypedValue(ValueSource source) {
        this.source = source;
    }

    T getValue() {
        // This is an unchecked cast. A value of another type fails only where the caller uses it
        // as T.
        return (T) source.getValue();
    }
}
