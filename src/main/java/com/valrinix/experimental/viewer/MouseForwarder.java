/*
 * Relays mouse events from the GL panel to whichever mouse, motion and wheel listeners the viewer
 * currently holds. It skips any event that is already consumed and any listener that is null. A
 * press also gives keyboard focus to the GL panel. A release can open the viewer's selector menu
 * over that panel. The hit-test tolerance comes from the viewer model's data model.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.InputEvents;
import com.valrinix.viz.HitTestMouseAdapter;

final class MouseForwarder extends HitTestMouseAdapter {
    /**
     * Listeners are fetched from the owner on every event, so a listener replaced on the viewer
     * takes effect with the next event.
     */
    private MouseForwarder(GLViewer owner) {
        this.owner = owner;
    }

    /** The form the viewer calls (the second argument is unused). */
    MouseForwarder(GLViewer owner, Object unused) {
        this(owner);
    }

	@Override
    public void mouseClicked(MouseEvent e) {
        if (!e.isConsumed()) {
            final MouseListener l = owner.getMouseListener();
            if (l != null) {
                l.mouseClicked(e);
            }
        }
    }

	@Override
    public void mousePressed(MouseEvent e) {
        // The superclass sees the press first. If it consumes the event, nothing is forwarded and
        // focus is not grabbed.
        super.mousePressed(e);
        if (!e.isConsumed()) {
            final MouseListener l = owner.getMouseListener();
            if (l != null) {
                l.mousePressed(e);
            }
            // Focus is taken even when no listener is set, so keyboard input goes to the GL panel
            // after any press that was not consumed.
            GLViewer.getGLPanel(owner).grabFocus();
        }
    }

	@Override
    public void mouseReleased(MouseEvent e) {
        if (!e.isConsumed()) {
            final MouseListener l = owner.getMouseListener();
            if (l != null) {
                l.mouseReleased(e);
            }
        }
        // This is checked after forwarding, so a listener that consumes the release suppresses the
        // menu. The menu also needs isRightClick, isPlainClick and isNearAnchor to hold.
        if (!e.isConsumed() && InputEvents.isRightClick(e) && InputEvents.isPlainClick(e) && isNearAnchor(e)) {
            GLViewer.getSelector(owner).showMenu(e, GLViewer.getGLPanel(owner));
        }
    }

	@Override
    public void mouseEntered(MouseEvent e) {
        if (!e.isConsumed()) {
            final MouseListener l = owner.getMouseListener();
            if (l != null) {
                l.mouseEntered(e);
            }
        }
    }

	@Override
    public void mouseExited(MouseEvent e) {
        if (!e.isConsumed()) {
            final MouseListener l = owner.getMouseListener();
            if (l != null) {
                l.mouseExited(e);
            }
        }
    }

	@Override
    public void mouseMoved(MouseEvent e) {
        if (!e.isConsumed()) {
            final MouseMotionListener l = owner.getMouseMotionListener();
            if (l != null) {
                l.mouseMoved(e);
            }
        }
    }

	@Override
    public void mouseDragged(MouseEvent e) {
        if (!e.isConsumed()) {
            final MouseMotionListener l = owner.getMouseMotionListener();
            if (l != null) {
                l.mouseDragged(e);
            }
        }
    }

	@Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        if (!e.isConsumed()) {
            final MouseWheelListener l = owner.getMouseWheelListener();
            if (l != null) {
                l.mouseWheelMoved(e);
            }
        }
    }

	@Override
    public ValueWrapper createTolerance() {
        return GLViewer.getModel(owner).getDataModel().extraItems;
    }

    final GLViewer owner;
}
