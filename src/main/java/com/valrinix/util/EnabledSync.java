/*
 * Mirrors a Boolean value onto a component's enabled state whenever a change event arrives.
 */
package com.valrinix.util;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class EnabledSync implements ChangeListener {
    final Component component;
    final ValueWrapper value;

    EnabledSync(Component component, ValueWrapper value) {
        this.component = component;
        this.value = value;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // A null value throws NullPointerException on unboxing.
        this.component.setEnabled((boolean) (Boolean) this.value.getValue());
    }
}
