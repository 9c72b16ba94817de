/*
 * When the row's remove button is pressed, removes that row from the owning
 * ParametricEditorPanel's row list and rebuilds the panel.
 */
package com.valrinix.earth.horizon.process.source;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParametricRowRemoveListener implements ActionListener {
    final ParametricPropertyRow row;
    final ParametricEditorPanel owner;

    ParametricRowRemoveListener(final ParametricPropertyRow row, final ParametricEditorPanel owner) {
        this.row = row;
        this.owner = owner;
    }

    @Override
	public void actionPerformed(final ActionEvent e) {
        // Uses row.owner rather than the owner field; ParametricPropertyRow passes its own owner
        // in, so both refer to the same panel. The refresh is what takes the removed components
        // out of the layout.
        ParametricEditorPanel.getRows(row.owner).remove(row);
        ParametricEditorPanel.refreshPanelOf(row.owner);
    }

}
