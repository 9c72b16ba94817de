/*
 * Makes a button act as an exclusive visibility toggle for one layer: selecting it hides the other
 * layers in the parent model's shared context, then the owner's own layer takes the button's
 * selection state.
 */
package com.valrinix.experimental;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

class ExclusiveToggleListener implements ActionListener {
    final OptionEditor owner;

    ExclusiveToggleListener(OptionEditor owner) {
        this.owner = owner;
   }

    @Override
    public void actionPerformed(ActionEvent evt) {
        int flag = DataViewModel.flag;

        boolean selected = ( (AbstractButton) evt.getSource() ).isSelected();
        if (selected) {
            // deselect every other layer
            for (LayerSettings layer : OptionEditor.getParentModel(owner).getSharedContext().getEntries()) {
                if (OptionEditor.getModel(owner) != layer)
                    layer.visibleProperty.setValue(false);
                // When DataViewModel.flag is nonzero the loop stops after its first entry, so
                // later layers keep their visibility.
                if (flag != 0)
                    break;
            }
        }
        // Runs after the loop, so the owner's layer is set last; on deselection only this layer
        // changes.
        OptionEditor.getModel(owner).visibleProperty.setValue(selected);
    }
}
