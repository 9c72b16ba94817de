/*
 * Action whose computed value is the path list of its owning overlay layer, fetched through the
 * layer on each compute call.
 */
package com.valrinix.experimental.viewer;

import java.util.List;

import com.valrinix.util.ActionBase;

class ListValueProvider extends ActionBase {
    final PathOverlayLayer owner;

    ListValueProvider(PathOverlayLayer layer) {
        this.owner = layer;
    }

    public List getList() {
        return PathOverlayLayer.getPathsOf(this.owner);
    }

    @Override
    protected Object compute() {
        return this.getList();
    }
}
