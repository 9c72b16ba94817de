/*
 * Yields the negation of the source's Boolean value, computed as a Thunk over the given
 * dependencies; the source value must be a non-null Boolean.
 */
package com.valrinix.util;

/**
 * The negation of a boolean source.
 */
final class NegatedBooleanFunction extends Thunk {
    final ValueWrapper source;

    NegatedBooleanFunction(final ChangeSource[] dependencies, final ValueWrapper source) {
        super(dependencies);
        this.source = source;
    }

    @Override
    protected Object compute() {
        return Boolean.valueOf(!((Boolean) source.getValue()).booleanValue());
    }
}
