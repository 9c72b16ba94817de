package com.valrinix.experimental.viewer.model;

import fj.F2;

import java.util.ArrayList;
import java.util.List;

/** The units of the first list followed by those of the second. */
class UnitsAppender implements F2 {
    final DensityModel owner;

    UnitsAppender(DensityModel owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object first, Object second) {
        // A new list each call, so neither input list is changed; a null input counts as empty.
        List units = new ArrayList();
        if (first != null) units.addAll((List) first);
        if (second != null) units.addAll((List) second);
        return units;
    }
}
