/*
 * Maps a Mapping to the Transformation its getExtent returns, as an fj function object.
 */
package com.valrinix.experimental.interpolation;

import fj.F;

final class PhaseTerm implements F<Mapping, Transformation> {
    public Transformation apply(Mapping mapping) {
        return mapping.getExtent();
    }

    @Override
    public Transformation f(Mapping mapping) {
        return apply(mapping);
    }
}
