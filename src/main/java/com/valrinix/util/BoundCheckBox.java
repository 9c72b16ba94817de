/*
 * Check box tied to either an ObservableValue or a ValueWrapper, one constructor for each, leaving
 * the other reference null. With a model it is editable: it takes its first state from the model,
 * adds a CheckBoxSync2 to the model, and puts a CheckBoxSync3 on its own changes. With a
 * ValueWrapper it is disabled and puts a ToggleSyncListener first among the wrapper's listeners.
 * Both listener fields are created whichever constructor runs.
 */
package com.valrinix.util;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeListener;

final class BoundCheckBox extends JCheckBox {
    final ObservableValue model;
    final ChangeListener modelListener = new CheckBoxSync2(this);
    final ValueWrapper source;
    final ChangeListener changeListener = new ToggleSyncListener(this);

    BoundCheckBox(ObservableValue model) {
        this.model = model;
        this.source = null;
        setFocusable(false);
        setName(model.name);
        // Initial selection is set only when closeSection returns false, and the value must be a
        // non-null Boolean.
        if (!model.closeSection()) {
            setSelected(((Boolean) model.getValue()).booleanValue());
        }
        model.addChangeListener(this.modelListener);
        addChangeListener(new CheckBoxSync3(this));
    }

    BoundCheckBox(ValueWrapper source) {
        super();
        this.model = null;
        this.source = source;
        setFocusable(false);
        setName(this.source.name);
        if (!this.source.closeSection())
            setSelected(((Boolean) this.source.getValue()).booleanValue());
        this.source.addChangeListenerFirst(this.changeListener);
        // Disabled, so the user cannot toggle this box.
        setEnabled(false);
    }
}
