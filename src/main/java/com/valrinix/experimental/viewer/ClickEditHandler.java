package com.valrinix.experimental.viewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A left click on the pick tool removes the picked point under the cursor, or else picks a new point there. */
class ClickEditHandler extends MouseAdapter {
    final HorizonPickTool owner;

    ClickEditHandler(HorizonPickTool owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        // Only left clicks act, and only when no earlier listener has consumed the click.
        if (event.getButton() != MouseEvent.BUTTON1 || event.isConsumed()) {
            return;
        }
        // When the pick returns false, a tooltip is shown at the click instead.
        if (!HorizonPickTool.callPickHorizon(owner, event)) {
            HorizonPickTool.callShowTooltip(owner, event);
        }
        // The click is consumed either way, so later listeners skip it.
        event.consume();
    }
}
