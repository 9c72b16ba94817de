/*
 * Maps a viewer model to the wrapper held in its visibleFlag field; a null model fails with
 * NullPointerException.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

import com.valrinix.util.ValueWrapper;

final class VisibleFlagFunction implements F<ViewerModel, ValueWrapper> {
    public ValueWrapper apply(ViewerModel viewerModel) {
        return viewerModel.visibleFlag;
    }

    @Override
    public ValueWrapper f(ViewerModel viewerModel) {
        return apply(viewerModel);
    }
}
