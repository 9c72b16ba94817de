package com.valrinix.experimental.viewer;

import java.awt.Component;

import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Gives the editor of an editable {@link ComboBoxPropertyModel} the number of columns its property
 * holds (the widest label's width), and tells the combo's listeners so that it is laid out anew.
 */
final class ColumnWidthListener implements ChangeListener {
    final ComboBoxPropertyModel owner;

    ColumnWidthListener(ComboBoxPropertyModel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        Object columns = owner.propertyHolder.getValue();
        Component editor = owner.getEditor().getEditorComponent();
        // This is skipped when the editor is no text field or the property holds no Integer, for
        // example null.
        if (editor instanceof JTextField && columns instanceof Integer) {
            JTextField field = (JTextField) editor;
            // The old count is kept so the change event carries both the old and new values.
            Integer old = Integer.valueOf(field.getColumns());
            field.setColumns(((Integer) columns).intValue());
            ComboBoxPropertyModel.propagateChange(owner, "columns", old, columns);
        }
    }
}
