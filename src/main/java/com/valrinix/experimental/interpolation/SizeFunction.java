/*
 * Gives the size of a collection as an Integer, treating a null collection as empty, size zero.
 */
package com.valrinix.experimental.interpolation;

import fj.F;

import java.util.Collection;

final class SizeFunction implements F<Collection, Integer> {
    public Integer apply(Collection source) {
        return source == null ? 0 : source.size();
    }

    @Override
    public Integer f(Collection source) {
        return apply(source);
    }
}
