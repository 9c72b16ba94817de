package com.valrinix.experimental.viewer;

import java.awt.Component;

import com.valrinix.experimental.viewer.model.process.ProductSelection;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ui.components.ValueSource;

/**
 * One row of the volume-maths input table (ProcessNodeFactory): the input's name in the expression and the
 * volume it stands for, chosen from the volumes the form offers; the value is the input.
 */
class ProcessParameterEditor implements ValueSource {
    private final ProductSelection item;
    private final Component[] components;

    ProcessParameterEditor(ProcessFormPanel4 owner, ProductSelection item) {
        this.item = item;
        // Built once. Every call to getComponents returns this same array.
        components = new Component[]{ComponentFactory.createTextField(item.nameRef),
                FieldFactory.createComboBox(item.productRef, owner.computeValues())};
    }

    @Override
    public Component[] getComponents() {
        return components;
    }

    @Override
    public Object createValue() {
        // Returns the item itself, so edits in the name field and the volume choice write through
        // to it.
        return item;
    }
}
