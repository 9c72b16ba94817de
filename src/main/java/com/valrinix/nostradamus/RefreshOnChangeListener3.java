/*
 * Reacts to each change event by reading the current value of the owning AnglePanel's data source,
 * without keeping the result.
 */
package com.valrinix.nostradamus;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RefreshOnChangeListener3 implements ChangeListener {
    final AnglePanel owner;

    RefreshOnChangeListener3(AnglePanel anglePanel) {
        owner = anglePanel;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        AnglePanel.getDataSource(owner).getValue();
    }

}
