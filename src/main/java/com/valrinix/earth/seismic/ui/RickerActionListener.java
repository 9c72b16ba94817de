/*
 * On an action event, sets the owning WaveletPanel's wavelet type to RICKER first and then calls
 * refresh on that panel.
 */
package com.valrinix.earth.seismic.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RickerActionListener implements ActionListener {

    final WaveletPanel owner;

    RickerActionListener(WaveletPanel panel) {
        owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.setWaveletType(WaveletType.RICKER);
        owner.refresh();
    }
}
