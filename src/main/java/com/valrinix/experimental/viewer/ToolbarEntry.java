/*
 * Value source for one toolbar entry. At construction it builds a combo box from the model's data
 * field and the given list, and a status button from the model's name field. getComponents returns
 * those two in that order, in a new array on each call, and createValue returns the same
 * DataHolder2 that was passed in.
 */
package com.valrinix.experimental.viewer;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import com.valrinix.experimental.viewer.model.DataHolder2;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.components.ValueSource;

class ToolbarEntry implements ValueSource {
    private final JComboBox combo;
    private final DataHolder2 model;
    private AbstractButton button;

    public ToolbarEntry(ObservableList list, DataHolder2 model) {
        this.model = model;
        combo = FieldFactory.createComboBox(this.model.dataField, list);
        button = ComponentFactory.createStatusButton((ValueWrapper) this.model.nameField);
    }

    @Override
    public Component[] getComponents() {
        return new Component[]{combo, button};
    }

    public DataHolder2 getModel() throws ValidationException2 {
        return model;
    }

    @Override
    public Object createValue() throws ValidationException2 {
        return getModel();
    }
}
