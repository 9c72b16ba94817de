/*
 * On an action, reads the panel's bound Boolean, inverts it and writes the inverted value to the
 * propagator of the horizons in the panel's list. The horizons take one common state instead of
 * each flipping its own.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.Horizon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleHorizonsListener implements ActionListener {
    final HorizonPanel owner;
    ToggleHorizonsListener(HorizonPanel panel) { owner = panel; }

    @Override
    public void actionPerformed(ActionEvent event) {
        int ver = ViewerFlags.ver;

        boolean state = !((Boolean)HorizonPanel.boundValueOf(owner).getValue()).booleanValue();

        for (Horizon horizon : (Iterable<Horizon>) owner.horizonList.getAll()) {
            horizon.propagator.setValue(Boolean.valueOf(state));
            if (ver != 0) break;
        }
    }

}
