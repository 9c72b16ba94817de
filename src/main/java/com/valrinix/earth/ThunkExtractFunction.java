package com.valrinix.earth;

import fj.F;

/** Hands on the refreshable list of points ({@link CurveEntryList#events}) of a point list. */
final class ThunkExtractFunction implements F {
    @Override
    public Object f(Object list) {
        return ((CurveEntryList) list).events;
    }
}
