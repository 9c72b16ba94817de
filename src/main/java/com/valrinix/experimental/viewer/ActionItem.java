/*
 * A menu action that copies one horizon set from the trace editor into a target viewer model
 * through TraceEditor.pokeCopyTraceTo.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.earth.HorizonSet;
import com.valrinix.experimental.viewer.model.ViewerModel2;
import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

/** Moves a trace of the editor's layer into another layer (the active annotation). */
class ActionItem extends ToolAction {
    final TraceEditor owner;
    final HorizonSet trace;
    final ViewerModel2 target;

    ActionItem(TraceEditor owner, String label, HorizonSet trace, ViewerModel2 target) {
        super(label);
        this.owner = owner;
        this.trace = trace;
        this.target = target;
        // The constructor registers the action with the editor for its set, so each item is
        // attached as soon as it is built.
        owner.attachAction(this, trace);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TraceEditor.pokeCopyTraceTo(owner, trace, target);
    }
}
