/*
 * Shows or hides a pair of components and the separator between them together, following a boolean
 * value: on each change event all three take the wrapper's current value.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ValueWrapper;

import java.awt.Component;

import javax.swing.JSeparator;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class VisibilityListener3 implements ChangeListener {
    final Component first;
    final ValueWrapper model;
    final JSeparator separator;
    final Component last;

    VisibilityListener3(final Component first, final ValueWrapper model, final JSeparator separator, final Component last) {
        this.first = first;
        this.model = model;
        this.separator = separator;
        this.last = last;
    }

    @Override
    public void stateChanged(final ChangeEvent e) {
        // The value is read and unboxed once for each component, so a null value throws
        // NullPointerException before the first component changes.
        this.first.setVisible((boolean) this.model.getValue());
        this.separator.setVisible((boolean) this.model.getValue());
        this.last.setVisible((boolean) this.model.getValue());
    }
}
