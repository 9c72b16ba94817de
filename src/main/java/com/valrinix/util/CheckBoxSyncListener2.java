/*
 * Updates a PropertyRadioButton2's selection from its Boolean property each time a change event
 * arrives.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/* package */ class CheckBoxSyncListener2
    implements ChangeListener
{
    final PropertyRadioButton2 checkBox;

    CheckBoxSyncListener2(PropertyRadioButton2 checkBox)
    {
        this.checkBox = checkBox;
    }

    @Override
    public void stateChanged(ChangeEvent ce)
    {
        // The property value must be a non-null Boolean, or the cast or unboxing throws; the
        // selection is set to the negation of that value.
        this.checkBox.setSelected(!((Boolean)this.checkBox.property.getValue()).booleanValue());
    }
}
