package com.valrinix;

import com.valrinix.util.ValueWrapper;

import fj.F;

/**
 * Maps a {@link SeismicSettings} to its maximum offset.
 *
 * @see SeismicSettings
 * @see ValueWrapper
 */
final class ProcessorMapper implements F {
    public ValueWrapper extractProcessor(SeismicSettings x) {
        return x.maxOffset;
    }

    @Override
    public Object f(Object o) {
        return extractProcessor((SeismicSettings) o);
    }
}
