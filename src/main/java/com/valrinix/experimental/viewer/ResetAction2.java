/*
 * Context-menu action, named by its caller, that calls updateViewRange on the curve set; its
 * priority of 99 is registered at construction.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResetAction2 extends AbstractAction {

    final CurveSet owner;

    ResetAction2(CurveSet owner, String actionName) {
        super(actionName);
        this.owner = owner;

        ContextMenuBuilder.setActionPriority(this, 99);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.updateViewRange();
    }
}
