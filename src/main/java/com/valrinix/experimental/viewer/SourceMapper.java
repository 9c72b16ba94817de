/*
 * Function adapter mapping a SeismicSource to the pair returned by the owning HoverInfoProvider's
 * collectProbeInfo, casting untyped input first.
 */
package com.valrinix.experimental.viewer;

import fj.F;
import fj.P2;

import com.valrinix.experimental.SeismicSource;

class SourceMapper implements F {

    final HoverInfoProvider owner;

    SourceMapper(final HoverInfoProvider provider) {
        owner = provider;
    }

    public P2 f(final SeismicSource source) {
        return owner.collectProbeInfo(source);
    }

    // F

    @Override
    public Object f(final Object t) {
        return f((SeismicSource) t);
    }
}
