/*
 * Copies a Boolean switch into a component's visibility each time it is notified, reading the
 * switch itself rather than the event. Until the first notification the component keeps whatever
 * visibility it already had.
 */
package com.valrinix.experimental.viewer;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.valrinix.util.ValueWrapper;

/** Shows a component while a switch holds true. */
final class VisibilityBinding implements ChangeListener {
    final Component component;
    final ValueWrapper visible;

    VisibilityBinding(final Component component, final ValueWrapper visible) {
        this.component = component;
        this.visible = visible;
    }

    @Override
    public void stateChanged(final ChangeEvent e) {
        // The switch must hold a non-null Boolean; any other value fails the cast or the unboxing.
        component.setVisible(((Boolean) visible.getValue()).booleanValue());
    }
}
