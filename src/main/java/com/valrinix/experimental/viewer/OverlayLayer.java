/*
 * Base for view layers that create one overlay renderer for each item of an observable list,
 * through the abstract createItemRenderer. It also implements InteractionHandler2 with every
 * listener and property getter returning null. A subclass that handles no input therefore needs no
 * extra code, and a dispatcher over handlers skips it.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ValueWrapper;

import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;

/** A layer of a view (view) with one overlay renderer per item of a list; subclasses add the mouse handling they need. */
public abstract class OverlayLayer extends ViewerItemManager implements InteractionHandler2 {
    protected final ViewModelBase view;

    public OverlayLayer(ViewModelBase view, ObservableList items) {
        super(view, items);
        this.view = view;
        // Fires a change notification once the view field has been stored.
        notifyChanged();
    }

    protected abstract OverlayRenderer createItemRenderer(Object item);

    @Override
    protected OverlayRenderer2 createItem(ViewerItem item) {
        // Adapts the base class's item hook to createItemRenderer; this return compiles only
        // because OverlayRenderer is a subtype of OverlayRenderer2.
        return createItemRenderer(item);
    }

    /**
     * Subclasses override only the listeners they need; null means the layer does no handling of
     * that kind.
     */
    public KeyListener getKeyListener() { return null; }
    public MouseListener getMouseListener() { return null; }
    public MouseMotionListener getMouseMotionListener() { return null; }
    public MouseWheelListener getMouseWheelListener() { return null; }
    public ValueWrapper getLeftProperty() { return null; }
    public ValueWrapper getRightProperty() { return null; }
}
