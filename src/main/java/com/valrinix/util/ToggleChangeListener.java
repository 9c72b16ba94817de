package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Shows the common state again when one child value changes, unless the box itself is setting the children. */
class ToggleChangeListener implements ChangeListener {
    final TriStateBindingCheckBox owner;

    ToggleChangeListener(TriStateBindingCheckBox owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Skipped while the box is setting its children itself, so its own updates do not
        // recompute the shown state halfway through.
        if (!TriStateBindingCheckBox.isUpdating(owner)) {
            TriStateBindingCheckBox.refreshState(owner);
        }
    }
}
