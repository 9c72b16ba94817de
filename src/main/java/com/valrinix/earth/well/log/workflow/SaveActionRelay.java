package com.valrinix.earth.well.log.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands the panel's save button on to {@link MineralPropertiesPanel#saveToFile()}.
 */
class SaveActionRelay implements ActionListener {

    final MineralPropertiesPanel owner;

    SaveActionRelay(MineralPropertiesPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.saveToFile();
    }
}
