/*
 * Shows an Integer model value in a PlaceholderTextField2 on each change, or falls back to grey
 * placeholder text.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/* package */ class IntFieldSyncListener
    implements ChangeListener
{
    final PlaceholderTextField2 field;

    IntFieldSyncListener(PlaceholderTextField2 textField)
    {
        this.field = textField;
    }

    @Override
    public void stateChanged(ChangeEvent ce)
    {
        Integer val = (Integer)this.field.model.getValue();
        // The value is shown when the field has no placeholder, has focus, or the model holds a
        // value; a null value in an unfocused field with a placeholder leads to the grey
        // placeholder below.
        if ((this.field.placeholder == null) || (this.field.hasFocus()) || (val != null)) {
            this.field.setValue(val);
            // Restores the field's normal text colour after it may have been greyed by the
            // placeholder branch.
            this.field.setForeground(PlaceholderTextField2.getPlaceholderColor(this.field));
            if (Observable2.counter == 0) {
                return;
            }
        }
        this.field.setText(this.field.placeholder);
        this.field.setForeground(ComponentFactory.GREY_COLOR);
    }
}
