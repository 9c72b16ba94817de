package com.valrinix.experimental.viewer;

/**
 * Adapts the position of an interactive layer to the point handle interface.
 */
class SliderModelAdapter extends PointHandle3 {
    final AbstractInteractiveLayer model;

    /** Creates a handle tied to the provided layer. */
    SliderModelAdapter(AbstractInteractiveLayer model) {
        super(model);
        this.model = model;
    }

    @Override
    int getX() {
        // X maps to the layer's left edge and Y to its bottom, so the handle sits at the
        // lower-left corner.
        return model.getLeft();
    }

    @Override
    void setX(int left) {
        model.setLeft(left);
    }

    @Override
    int getY() {
        return model.getBottom();
    }

    @Override
    void setY(int bottom) {
        model.setBottom(bottom);
    }
}
