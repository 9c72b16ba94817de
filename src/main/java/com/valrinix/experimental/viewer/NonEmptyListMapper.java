/*
 * Maps a list of interaction handlers to one combined listener, or to null when the list is null
 * or empty. The Dispatcher it returns passes each mouse, motion, wheel and key event to the
 * handlers in list order, calling the matching method on each handler's listener. Dispatch stops
 * as soon as the event is consumed. A handler that returns null for a listener kind is skipped for
 * events of that kind.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.List;

import fj.F;

/**
 * Turns a list of interaction handlers into one listener that hands each mouse and key event to the
 * handlers' listeners in turn until one consumes it; null for a null or empty list.
 */
class NonEmptyListMapper implements F {

    final ViewerInteraction owner;

    NonEmptyListMapper(final ViewerInteraction owner) {
        this.owner = owner;
    }

    @Override
    public Object f(final Object list) {
        // Null tells the caller there is nothing to install; the dispatcher keeps the list passed
        // in and iterates that same list on every event.
        return list == null || ((List) list).isEmpty() ? null : new Dispatcher((List) list);
    }

    static final class Dispatcher extends MouseAdapter implements KeyListener {
        private final List handlers;

        Dispatcher(final List handlers) {
            this.handlers = handlers;
        }

        /**
         * kind is the event's ID, and it picks which listener method is called.
         */
        private void mouse(final MouseEvent e, final int kind) {
            for (Object o : handlers) {
                // Checked before each handler, so a handler that consumes the event hides it from
                // all later handlers, and an event already consumed on arrival reaches none.
                if (e.isConsumed()) return;
                final InteractionHandler2 h = (InteractionHandler2) o;
                switch (kind) {
                    case MouseEvent.MOUSE_CLICKED: if (h.getMouseListener() != null) h.getMouseListener().mouseClicked(e); break;
                    case MouseEvent.MOUSE_PRESSED: if (h.getMouseListener() != null) h.getMouseListener().mousePressed(e); break;
                    case MouseEvent.MOUSE_RELEASED: if (h.getMouseListener() != null) h.getMouseListener().mouseReleased(e); break;
                    case MouseEvent.MOUSE_ENTERED: if (h.getMouseListener() != null) h.getMouseListener().mouseEntered(e); break;
                    case MouseEvent.MOUSE_EXITED: if (h.getMouseListener() != null) h.getMouseListener().mouseExited(e); break;
                    case MouseEvent.MOUSE_MOVED: if (h.getMouseMotionListener() != null) h.getMouseMotionListener().mouseMoved(e); break;
                    case MouseEvent.MOUSE_DRAGGED: if (h.getMouseMotionListener() != null) h.getMouseMotionListener().mouseDragged(e); break;
                    // Every other ID is treated as a wheel event, so this branch expects a
                    // MouseWheelEvent; only mouseWheelMoved passes one.
                    default: if (h.getMouseWheelListener() != null) h.getMouseWheelListener().mouseWheelMoved((MouseWheelEvent) e);
                }
            }
        }

        private void key(final KeyEvent e) {
            for (Object o : handlers) {
                if (e.isConsumed()) return;
                final KeyListener l = ((InteractionHandler2) o).getKeyListener();
                // A handler without a key listener is skipped, and the loop goes on to the next
                // one.
                if (l == null) continue;
                // KEY_PRESSED and KEY_RELEASED pick their own methods; every other ID, normally
                // KEY_TYPED, goes to keyTyped.
                if (e.getID() == KeyEvent.KEY_PRESSED) l.keyPressed(e);
                else if (e.getID() == KeyEvent.KEY_RELEASED) l.keyReleased(e);
                else l.keyTyped(e);
            }
        }

        /**
         * Each override passes the event with its own ID, so one dispatcher can be added as a
         * mouse, motion and wheel listener alike.
         */
        @Override public void mouseClicked(MouseEvent e) { mouse(e, e.getID()); }
        @Override public void mousePressed(MouseEvent e) { mouse(e, e.getID()); }
        @Override public void mouseReleased(MouseEvent e) { mouse(e, e.getID()); }
        @Override public void mouseEntered(MouseEvent e) { mouse(e, e.getID()); }
        @Override public void mouseExited(MouseEvent e) { mouse(e, e.getID()); }
        @Override public void mouseMoved(MouseEvent e) { mouse(e, e.getID()); }
        @Override public void mouseDragged(MouseEvent e) { mouse(e, e.getID()); }
        @Override public void mouseWheelMoved(MouseWheelEvent e) { mouse(e, e.getID()); }
        @Override public void keyPressed(KeyEvent e) { key(e); }
        @Override public void keyReleased(KeyEvent e) { key(e); }
        @Override public void keyTyped(KeyEvent e) { key(e); }
    }
}
