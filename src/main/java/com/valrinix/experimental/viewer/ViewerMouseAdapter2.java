/*
 * Forwards a mouse release to the owning horizon layer only when the release is near an anchor and
 * is a plain click. createTolerance supplies the hit-test tolerance, taken from the owner viewer's
 * state property.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.MouseEvent;

import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.InputEvents;
import com.valrinix.viz.HitTestMouseAdapter;

class ViewerMouseAdapter2 extends HitTestMouseAdapter {

    final HorizonLayer2 owner;

    ViewerMouseAdapter2(HorizonLayer2 owner) {
        this.owner = owner;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (isNearAnchor(e) && InputEvents.isPlainClick(e)) {
            HorizonLayer2.dispatchMouse(owner, e);
        }
    }

    @Override
    public ValueWrapper createTolerance() {
        return owner.viewer.getState().property;
    }

}
