/*
 * Handles an action by fetching the application's rock model and clearing the placeholder value on
 * its non-reservoir group; no other group is touched.
 */
package com.valrinix.proto.rock;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener {
    final RockApplication application;
    ResetActionListener(RockApplication app) {
        application=app;
    }
    public void actionPerformed(ActionEvent ae) {
        RockModel rockModel=RockApplication.getModel(application).getData();
        final RockGroup nonReservoirNode=rockModel.getNonReservoirNode();
        nonReservoirNode.placeholder.setValue(null);
    } //end action performed
} //end class
