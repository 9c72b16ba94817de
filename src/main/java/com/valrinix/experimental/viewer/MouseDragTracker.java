package com.valrinix.experimental.viewer;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Observes mouse events globally to track the cursor position over the viewer and the
 * components inside it.
 */
class MouseDragTracker implements AWTEventListener {
    Point lastPoint;
    final CursorOverlayPanel viewer;               // owning viewer panel

    /** Creates a tracker bound to the given viewer; no point initially captured. */
    MouseDragTracker(CursorOverlayPanel viewer) {
        this.viewer = viewer;
        this.lastPoint = null;
    }

    @Override
    public void eventDispatched(AWTEvent e) {
        int latest = ViewerFlags.latest;
        // Nothing is tracked while the viewer's visible flag is false; the flag must hold a
        // Boolean or the cast fails.
        if (!((Boolean) CursorOverlayPanel.getVisibleFlag(viewer).getValue()).booleanValue()) return;
        if (e instanceof MouseEvent) {
            // find the event targeting the viewer's visual tree
            MouseEvent me = (MouseEvent) e;
            Component src = me.getComponent();
            // Events from components outside the viewer's tree are ignored, so lastPoint only ever
            // holds viewer coordinates.
            if (!SwingUtilities.isDescendingFrom(src, viewer)) return;
            // synchronize the internal flag when the mouse leaves or enters
            if (me.getID() == MouseEvent.MOUSE_EXITED) {
                CursorOverlayPanel.setPressed(viewer, false);
            }
            if (me.getID() == MouseEvent.MOUSE_ENTERED) {
                CursorOverlayPanel.setPressed(viewer, true);
            }
            // convert the cursor position; clear it when the mouse leaves the viewer itself
            if (me.getID() != MouseEvent.MOUSE_EXITED || me.getComponent() != viewer) {
                MouseEvent mc = SwingUtilities.convertMouseEvent(me.getComponent(), me, viewer);
                lastPoint = mc.getPoint();
            } else {
                lastPoint = null;
                // When latest is non-zero, even an exit from the viewer keeps the converted exit
                // position instead of clearing it.
                if (latest != 0) {
                    MouseEvent mc = SwingUtilities.convertMouseEvent(me.getComponent(), me, viewer);
                    lastPoint = mc.getPoint();
                }
            }
            // update the viewer model with the new cursor position
            if (lastPoint != null) {
                viewer.setCursorY(lastPoint.y);
                CursorOverlayPanel.getViewModel(viewer).write(lastPoint.y);
            }
        }
    }
}
