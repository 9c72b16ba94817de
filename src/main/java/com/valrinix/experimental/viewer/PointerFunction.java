package com.valrinix.experimental.viewer;

import fj.F;

import java.util.ArrayList;
import java.util.List;

/** The points where the groups cross the editor's view, a list per crossing group (as HighlightFunction). */
class PointerFunction implements F<List, List> {
    final TraceEditor owner;

    PointerFunction(TraceEditor owner) {
        this.owner = owner;
    }

    @Override
    public List f(List holders) {
        List result = new ArrayList();
        // Null and disabled holders are left out, so the result holds one list per enabled holder
        // and can be shorter than holders.
        for (Object h : holders)
            if (h != null && LocationHolder.isEnabled((LocationHolder) h)) result.add(LocationHolder.getItems((LocationHolder) h));
        return result;
    }
}
