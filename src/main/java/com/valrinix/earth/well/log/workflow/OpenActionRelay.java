package com.valrinix.earth.well.log.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands the panel's open button on to {@link MineralPropertiesPanel#loadFromFile()}.
 */
class OpenActionRelay implements ActionListener {

    final MineralPropertiesPanel owner;

    OpenActionRelay(MineralPropertiesPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.loadFromFile();
    }
}
