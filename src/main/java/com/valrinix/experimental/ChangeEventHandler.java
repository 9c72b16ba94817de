package com.valrinix.experimental;

import com.valrinix.util.AbstractEventListener;

import java.util.EventObject;

/** Redraws the crossplot when a curve's hidden flag or colour changes. */
class ChangeEventHandler extends AbstractEventListener {
    final CrossplotPanel owner;

    ChangeEventHandler(CrossplotPanel owner) {
        this.owner = owner;
    }

    @Override
    public void handleEvent(EventObject event) {
        CrossplotPanel.invokeRepaintCrossplot(owner);
    }
}
