package com.valrinix.experimental.viewer;


import com.valrinix.experimental.ViewerLayer;
import java.awt.Rectangle;

import javax.swing.event.ChangeListener;

public abstract class AbstractRectangleBinding extends com.valrinix.viz.AbstractBoundsNotifier implements OverlayRenderer2 {
    protected final com.valrinix.util.ValueWrapper source;
    protected final ChangeListener sourceListener = new ViewChangeListener(this);

    public AbstractRectangleBinding(com.valrinix.util.ValueWrapper wrapper) {
        source = wrapper;
        wrapper.addChangeListener(sourceListener);
    }

    /** Follows the source rectangle: redraws the layer over it. */
    public void update() {
        updateBounds();
    }

    /** Resetting the view shows the source rectangle again rather than none. */
    @Override
    public void reset() {
        updateBounds();
    }

    protected void updateBounds() {
        zoomTo((Rectangle) source.getValue());
    }
}
