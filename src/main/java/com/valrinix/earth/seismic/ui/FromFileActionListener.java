/*
 * On an action event, sets the owning WaveletPanel's wavelet type to FROM_FILE first and then
 * calls refresh on that panel.
 */
package com.valrinix.earth.seismic.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FromFileActionListener implements ActionListener {

    final WaveletPanel owner;

    FromFileActionListener(WaveletPanel panel) {
        owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.setWaveletType(WaveletType.FROM_FILE);
        owner.refresh();
    }
}
