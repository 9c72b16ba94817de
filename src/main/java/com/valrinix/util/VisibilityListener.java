package com.valrinix.util;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Shows the component only while the wrapped value is the very object passed as expected. The test
 * uses == rather than equals, so an equal but distinct object hides it, and any change event
 * re-evaluates visibility.
 */
final class VisibilityListener implements ChangeListener {
    final Component component;
    final ValueWrapper source;
    final Object expected;

    VisibilityListener(Component component, ValueWrapper source2, Object expected2) {
        this.component = component;
        this.source = source2;
        expected = expected2;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        component.setVisible(source.getValue() == expected);
    }
}
