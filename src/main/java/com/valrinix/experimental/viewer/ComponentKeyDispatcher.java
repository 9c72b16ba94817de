/*
 * Routes key events from the global KeyboardFocusManager to a listener supplied by a subclass, but
 * only while the window holding the attached component is focused. setComponent attaches the
 * component and registers this dispatcher at once if the component already has a window ancestor.
 * Ancestor added and removed events then register and unregister it as the component enters or
 * leaves a window hierarchy. The focusManager field doubles as the registration flag, so the
 * dispatcher is never added twice.
 */
package com.valrinix.experimental.viewer;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Dispatcher redirecting key events to a target key
 * listener, given that {@linkplain #component component's} containing window
 * is focused.
 */
public abstract class ComponentKeyDispatcher implements KeyEventDispatcher, AncestorListener {
    /**
     * Window ancestor of the component; set on attach and on ancestorAdded, cleared on
     * ancestorRemoved.
     */
    private Window window;
    /**
     * Non-null exactly while this dispatcher is registered with a focus manager.
     */
    private KeyboardFocusManager focusManager;
    private JComponent component;

    /**
     * Asked again for every event; returning null lets all events pass through untouched.
     */
    protected abstract KeyListener getKeyListener();

    public void setComponent(JComponent aComponent) {
        // Attaching the same component again does nothing, which avoids adding a second ancestor
        // listener.
        if (aComponent == component)
            return;
        // The previous component is detached first so its ancestor events stop driving
        // registration.
        if (component != null) {
            component.removeAncestorListener(this);
            unregisterDispatcher();
        }
        component = aComponent;
        if (component != null) {
            component.addAncestorListener(this);
            window = SwingUtilities.getWindowAncestor(aComponent);
            // Without a window yet, registration waits until ancestorAdded fires.
            if (window != null) {
                registerDispatcher();
            }
        }
    }

    /**
     * Returning true stops the focus manager's normal delivery, which happens here only when the
     * listener consumed the event.
     */
    public boolean dispatchKeyEvent(KeyEvent evt) {
        if (!window.isFocused())
            return false;
        KeyListener aListener = getKeyListener();
        if (aListener == null)
            return false;
        switch (evt.getID()) {
            case KeyEvent.KEY_TYPED:
                aListener.keyTyped(evt);
                return evt.isConsumed();
            case KeyEvent.KEY_PRESSED:
                aListener.keyPressed(evt);
                return evt.isConsumed();
            case KeyEvent.KEY_RELEASED:
                aListener.keyReleased(evt);
                return evt.isConsumed();
            // Event ids other than typed, pressed and released are not forwarded to the listener.
            default:
                return evt.isConsumed();
        }
    }

    public void ancestorAdded(AncestorEvent event) {
        registerDispatcher();
        window = SwingUtilities.getWindowAncestor(component);
    }

    private void registerDispatcher() {
        if (focusManager == null) {
            KeyboardFocusManager fm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
            fm.addKeyEventDispatcher(this);
            focusManager = fm;
        }
    }

    public void ancestorRemoved(AncestorEvent event) {
        unregisterDispatcher();
        window = null;
    }

    private void unregisterDispatcher() {
        if (focusManager != null) {
            focusManager.removeKeyEventDispatcher(this);
            focusManager = null;
        }
    }

    public void ancestorMoved(AncestorEvent event) {
    }
}
