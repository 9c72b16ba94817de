/*
 * Passes every action event, whose contents are never read, to Horizon.selectPrevious with the
 * owning application's model.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.Horizon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HorizonUpdateAction implements ActionListener {
    final InsightApplication application;

    HorizonUpdateAction(final InsightApplication application) {
        this.application = application;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        Horizon.selectPrevious(this.application.model);
    }
}
