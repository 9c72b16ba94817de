package com.valrinix.experimental.viewer.model;

import fj.F2;

import java.util.ArrayList;
import java.util.List;

/** The well's mnemonics whose curves are of the given kind (all of them while no kind is chosen). */
class WellKindFilter implements F2 {
    final AbstractCurveModel owner;

    WellKindFilter(AbstractCurveModel owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object kind, Object mnemonics) {
        // With no kind chosen, the same list object is returned unchanged; null mnemonics come
        // back as null.
        if (kind == null || mnemonics == null) return mnemonics;
        WellKindExtractor kindOf = new WellKindExtractor(owner);
        List result = new ArrayList();
        for (Object m : (List) mnemonics)
            if (kind.equals(kindOf.f(m))) result.add(m);
        return result;
    }
}
