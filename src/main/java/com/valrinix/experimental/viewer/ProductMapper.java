/*
 * Maps a VolumeModel to the ViewerContext that the scene viewer gives for it; f casts its untyped
 * argument first.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.viewer.model.VolumeModel;

import fj.F;

class ProductMapper implements F {
    final SceneViewer delegate;


    ProductMapper(SceneViewer delegate) {

        this.delegate = delegate;
    }

    public ViewerContext map(VolumeModel f) {
        return delegate.getViewerContext(f);
    }

    @Override
    public Object f(Object o) {
        return map((VolumeModel) o);
    }
}
