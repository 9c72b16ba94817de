/*
 * Maps a ViewerModel3 to the property wrapper of its header; a null model fails with
 * NullPointerException.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

import com.valrinix.util.ValueWrapper;

final class HeaderFunction implements F<ViewerModel3, ValueWrapper> {
    public ValueWrapper apply(ViewerModel3 viewerModel3) {
        return viewerModel3.header.property;
    }

    @Override
    public ValueWrapper f(ViewerModel3 viewerModel3) {
        return apply(viewerModel3);
    }
}
