/*
 * Clears the application model's selected volume whenever the action fires; the event itself is
 * not read.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener5 implements ActionListener {
    final InsightApplication application;

    RefreshActionListener5(InsightApplication application0) {
        application = application0;
    }

    public void actionPerformed(final ActionEvent e) {
        application.model.clearSelectedVolume();

    }
}
