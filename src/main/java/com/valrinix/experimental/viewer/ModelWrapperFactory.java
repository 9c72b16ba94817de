/*
 * Wraps each SliceView in a DraggableImageItem owned by the given RenderedImageLayer, for use as
 * an fj function, with null as the third argument.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SliceView;

import fj.F;

class ModelWrapperFactory implements F<SliceView, DraggableImageItem> {
    final RenderedImageLayer owner;

    ModelWrapperFactory(RenderedImageLayer renderedImageLayer) {
        owner = renderedImageLayer;
    }

    @Override
    public DraggableImageItem f(SliceView t) {
        return new DraggableImageItem(owner, t, null);
    }
}
