package com.valrinix.earth.well.curve.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The tool panel's add button: rebuilds the builder's tool panel. */
class ToolPanelAddListener implements ActionListener {
    final CurveWorkflowBuilder owner;

    ToolPanelAddListener(CurveWorkflowBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The event is not read; every click rebuilds the whole panel.
        CurveWorkflowBuilder.refresh(owner);
    }
}
