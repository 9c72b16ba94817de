/*
 * On any event, updates the owning horizon view, but only while its owner still contains the
 * view's horizon model; otherwise the event is ignored.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.AbstractEventListener;

import java.util.EventObject;

class ChangeEventHandler extends AbstractEventListener {
    final AlphaHorizonView owner;

    ChangeEventHandler(AlphaHorizonView owner0) {
        owner = owner0;
    }

    public void handleEvent(EventObject e) {
        if (owner.owner.contains(AlphaHorizonView.getHorizonModel(owner))) {
            owner.update();
        }
    }
}
