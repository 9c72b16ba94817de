/*
 * Reacts to a tab change on the owner HorizonRenderer. When the owner's defaultGrid is null, it
 * marks the owner dirty first, and it skips the refresh while ViewerFlags.counter is zero. In
 * every other case it refreshes the owner's coordinateFunction.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener implements ChangeListener {

    final HorizonRenderer owner;

    TabChangeListener(HorizonRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (owner.defaultGrid.isNull()) {
            HorizonRenderer.markDirty(owner, true);
            if (ViewerFlags.counter == 0) {
                return;
            }
        }
        owner.coordinateFunction.refresh();
    }

}
