/*
 * When the tree selection changes while the owner's pressure input has a selection, empties the
 * owner's fluid text field; if the pressure input has no selection, the field is left untouched.
 */
package com.valrinix.earth.well.log.workflow;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class TreeSelectionClearer implements TreeSelectionListener {

    final GassmanFluidSubstitutionProcessBuilder owner;

    TreeSelectionClearer(GassmanFluidSubstitutionProcessBuilder fsp){
        owner = fsp;
    }

    @Override
    public void valueChanged(TreeSelectionEvent e) {
        if (owner.pressureInput.getSelection() != null) {
            GassmanFluidSubstitutionProcessBuilder.getFluidField(owner).setText("");
        }
    }
}
