/*
 * Form row that shows one SelectionHolder as a single check box, labelled with its model's text
 * and initially set from its state. The value the row yields is the holder itself.
 */
package com.valrinix.experimental.viewer;

import java.awt.Component;

import javax.swing.JCheckBox;

import com.valrinix.util.ValidationException;
import com.valrinix.util.ui.components.ValueSource;

class CheckBoxItemRow implements ValueSource {

    private final SelectionHolder item;
    private final JCheckBox checkBox;

    public CheckBoxItemRow(SelectionHolder item) {
        this.item = item;
        this.checkBox = FieldFactory.createRowWithDefaultLevel(
                SelectionHolder.getModel(item).toString(), SelectionHolder.getState(item));
        // The box uses the same title font as the horizon selection dialog.
        this.checkBox.setFont(HorizonSelectionDialog.getTitleFont());
    }

    @Override
    public Component[] getComponents() {
        return new Component[]{this.checkBox};
    }

    public SelectionHolder getItem() throws ValidationException {
        return this.item;
    }

    public boolean isChecked() {
        return false;
    }

    @Override
    public Object createValue() throws ValidationException {
        return getItem();
    }
}
