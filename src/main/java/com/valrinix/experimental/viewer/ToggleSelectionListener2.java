/*
 * Handles a horizon toggle: when the button is selected, the horizon's sample state becomes the
 * owner's selection. In the other cases the sample state's value is reset to false with
 * notification.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.Horizon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

class ToggleSelectionListener2 implements ActionListener {
    
    ToggleSelectionListener2(HorizonPanel o,JToggleButton button, Horizon h) {
        this.owner=o;
        this.toggle=button;
        this.horizon=h;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        if (toggle.isSelected()) {
            owner.selectionModel.select(horizon.sampleState);
            // With revision 0, a selection stops here. With any other revision, the value is also
            // reset to false right after the select.
            if (ViewerFlags.revision==0) return;
        }
        horizon.sampleState.getValueProperty().setValueNotify(Boolean.valueOf(false));
    }
    
    final HorizonPanel owner;
    final JToggleButton toggle;
    final Horizon horizon;
}
