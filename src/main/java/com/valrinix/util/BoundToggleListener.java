/*
 * Keeps a BoundToggleButton in step with its model: on each change it re-reads the Boolean value
 * and sets the selection and matching tooltip, skipping both while the model's closeSection is
 * true.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class BoundToggleListener implements ChangeListener {
    final BoundToggleButton owner;

    BoundToggleListener(BoundToggleButton owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        if (!this.owner.model.closeSection()) {
            this.owner.setSelected(((Boolean) this.owner.model.getValue()).booleanValue());
            this.owner.setToolTipText(this.owner.isSelected() ? this.owner.selectedTooltip : this.owner.unselectedTooltip);
        }
    }
}
