/*
 * On a change event, copies the owner model's units into the primary selector, then refreshes the
 * owner panel, in that order.
 */
package com.valrinix.proto.rock;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class UnitsChangeListener2 implements ChangeListener {
    final RockDetailPanel owner;

    UnitsChangeListener2(RockDetailPanel rockdetailpanel) {
        owner = rockdetailpanel;
    }

    public void stateChanged(ChangeEvent changeevent) {
        RockDetailPanel.getPrimarySelector(owner).setUnits(RockDetailPanel.getModel(owner).getUnits());
        RockDetailPanel.refresh(owner);
    }
}
