package com.valrinix.experimental.viewer;

/** The handle at the lower-right corner of an {@link AbstractInteractiveLayer}: x is its right edge, y its bottom. */
class DelegatingIntProperty extends PointHandle3 {

    final AbstractInteractiveLayer target;

    DelegatingIntProperty(final AbstractInteractiveLayer target) {
        super(target);
        this.target = target;
    }

    @Override
    int getX() {
        return target.getRight();
    }

    @Override
    void setX(final int x) {
        // The handle writes straight to the layer's right edge. No clamping against the left edge
        // is done here.
        target.setRight(x);
    }

    @Override
    int getY() {
        return target.getBottom();
    }

    @Override
    void setY(final int y) {
        target.setBottom(y);
    }
}
