package com.valrinix.util;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Sets the combo box's property to the item the user selects. */
class ItemSelectionListener implements ItemListener {
    final BoundComboBox owner;

    ItemSelectionListener(BoundComboBox owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // A selection change also fires DESELECTED for the old item; only the newly selected item
        // is written.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            owner.binding.setValueNotify(owner.getSelectedItem());
        }
    }
}
