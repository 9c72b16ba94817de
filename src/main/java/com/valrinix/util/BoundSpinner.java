/*
 * A focus-less spinner over the given model that takes its name from an observable value and
 * registers its change listener first on that binding.
 */
package com.valrinix.util;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.event.ChangeListener;

final class BoundSpinner extends JSpinner {

    final ChangeListener changeListener = new ValueChangeListener2(this);
    final ObservableValue binding;

    BoundSpinner(SpinnerModel model, ObservableValue binding) {
        super(model);
        this.binding = binding;
        setFocusable(false);
        setName(this.binding.name);
        // Names the editor's first child component as well, so both the spinner and that editor
        // component carry the binding's name.
        getEditor().getComponent(0).setName(this.binding.name);
        this.binding.addChangeListenerFirst(changeListener);
    }
}
