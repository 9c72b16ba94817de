/*
 * Acts as both an overlay and an interaction handler, but paints nothing and offers only a mouse
 * listener. The key, motion and wheel listeners and both properties are null. The click listener
 * passes the click's component coordinates to settings.setLocation and consumes the event, so
 * listeners after it see the click as taken.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.InputEvents;
import com.valrinix.viz.AbstractBoundsNotifier;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;

/** On the horizon page's map, a plain left click that no tool took sets the view's location to the clicked point. */
public class PrimaryClickHandler extends AbstractBoundsNotifier implements OverlayRenderer2, InteractionHandler2 {
    private final ViewerSettings settings;
    private final MouseListener clickListener = new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
            // Checking isConsumed lets a tool that handled the click first keep it. A click with
            // another button or with a modifier also returns early, leaving the location
            // unchanged.
            if (e.isConsumed() || !InputEvents.isLeftClick(e) || !InputEvents.isPlainClick(e)) return;
            settings.setLocation(e.getX(), e.getY());
            e.consume();
        }
    };

    public PrimaryClickHandler(ViewerSettings settings) {
        this.settings = settings;
    }

    @Override public void paint(Graphics2D g, Rectangle clip) { }
    @Override public KeyListener getKeyListener() { return null; }
    @Override public MouseListener getMouseListener() { return clickListener; }
    @Override public MouseMotionListener getMouseMotionListener() { return null; }
    @Override public MouseWheelListener getMouseWheelListener() { return null; }
    @Override public ValueWrapper getLeftProperty() { return null; }
    @Override public ValueWrapper getRightProperty() { return null; }
}
