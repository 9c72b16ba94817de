/*
 * Predicate over slice kinds. It returns true only for SliceKind.MAP and false for every other
 * kind, as a boxed Boolean for the function interface.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

class MapTypePredicate implements F<SliceKind, Boolean> {

    final SliceImageView owner;

    MapTypePredicate(SliceImageView owner) {
        this.owner = owner;
    }

    public Boolean isMapType(SliceKind type) {
        return type == SliceKind.MAP;
    }

    @Override
    public Boolean f(SliceKind type) {
        return isMapType(type);
    }
}
