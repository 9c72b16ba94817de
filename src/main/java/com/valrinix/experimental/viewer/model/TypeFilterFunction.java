/*
 * Maps a viewer model to the owner's cached item when it is a well-data view model. It maps any
 * other type, and null, to null.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

class TypeFilterFunction implements F {
    final AbstractViewerModel owner;

    TypeFilterFunction(AbstractViewerModel owner) {
        this.owner = owner;
    }

    public ViewerItem2 mapNode(BaseViewerModel baseViewerModel) {
        return !(baseViewerModel instanceof WellDataViewModel) ? null : owner.getCached((WellDataViewModel) baseViewerModel);
    }

    @Override
    public Object f(Object o) {
        return mapNode((BaseViewerModel) o);
    }
}
