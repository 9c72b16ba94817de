package com.valrinix.experimental.viewer;

import fj.F;

import java.util.ArrayList;
import java.util.List;

/** The points of the groups that lie in the editor's view (the holders not marked crossing), a list per group. */
class ZoomFunction implements F<List, List> {
    final TraceEditor owner;

    ZoomFunction(TraceEditor owner) {
        this.owner = owner;
    }

    @Override
    public List f(List holders) {
        List result = new ArrayList();
        // holders must not be null.
        for (Object h : holders)
            if (h != null && !LocationHolder.isEnabled((LocationHolder) h)) result.add(LocationHolder.getItems((LocationHolder) h));
        return result;
    }
}
