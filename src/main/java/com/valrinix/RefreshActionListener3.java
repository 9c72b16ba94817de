/*
 * Passes an action on to undo or redo on the well model reached through the handler's owner.
 */
package com.valrinix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Steps the well-pick track's time-depth table back (undo) or forward (redo). */
class RefreshActionListener3 implements ActionListener {
    final MarkerMouseHandler handler;
    /**
     * Fixed at construction: true makes each action undo, false makes it redo.
     */
    final boolean back;

    RefreshActionListener3(MarkerMouseHandler handler, boolean back) {
        this.handler = handler;
        this.back = back;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (back) WellModel3.getWellModel(handler.owner).undo();
        else WellModel3.getWellModel(handler.owner).redo();
    }
}
