/*
 * Supplies mouse handling and a fixed hit-test result for a view model, and paints nothing itself.
 * A single adapter object serves as both the mouse listener and the mouse-motion listener. The
 * wheel and key listeners and the left and right properties are all null. A hit test returns the
 * model's cursor axis range as its only item, whatever the coordinates.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewModelBase;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.util.Collections;
import java.util.List;

import javax.swing.event.MouseInputAdapter;

public class ModelOverlayLayer extends com.valrinix.viz.AbstractBoundsNotifier implements OverlayRenderer2, InteractionHandler2, IntRangeProvider {
    private final ViewModelBase model;
    /**
     * The same adapter instance is returned by getMouseListener and getMouseMotionListener, so it
     * receives both click and motion events.
     */
    private final MouseInputAdapter mouseHandler = new ViewerMouseHandler3(this);

    public ModelOverlayLayer(ViewModelBase model) {
        this.model = model;
    }

    @Override
    public void paint(Graphics2D graphics, Rectangle bounds) {
    }

    @Override
    public com.valrinix.util.ValueWrapper getRightProperty() {
        return null;
    }

    @Override
    public com.valrinix.util.ValueWrapper getLeftProperty() {
        return null;
    }

    @Override
    public MouseListener getMouseListener() {
        return mouseHandler;
    }

    @Override
    public MouseMotionListener getMouseMotionListener() {
        return mouseHandler;
    }

    @Override
    public MouseWheelListener getMouseWheelListener() {
        return null;
    }

    @Override
    public KeyListener getKeyListener() {
        return null;
    }

    /**
     * True only for an event that InputEvents classes as both a right click and a plain click.
     * Other classes reach it through checkPrimaryButtonClick.
     */
    private boolean isPrimaryButtonClick(MouseEvent event) {
        return com.valrinix.util.ui.InputEvents.isRightClick(event) && com.valrinix.util.ui.InputEvents.isPlainClick(event);
    }

    @Override
    public List<?> getItemsAt(int x, int y) {
        return Collections.<Object>singletonList(model.cursorAxisRange);
    }

    // Accessors used by the mouse handler.
    static boolean checkPrimaryButtonClick(ModelOverlayLayer layer, MouseEvent event) {
        return layer.isPrimaryButtonClick(event);
    }

    static ViewModelBase getModel(ModelOverlayLayer layer) {
        return layer.model;
    }
}
