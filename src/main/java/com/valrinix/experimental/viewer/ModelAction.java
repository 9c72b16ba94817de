package com.valrinix.experimental.viewer;

import com.valrinix.earth.HorizonSet;
import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

/** Copies a group of another pick set, where it crosses the editor's view, into the editor's pick set. */
class ModelAction extends ToolAction {
    final TraceEditor owner;
    final HorizonSet source;

    ModelAction(TraceEditor owner, String label, HorizonSet source) {
        super(label);
        this.owner = owner;
        this.source = source;
        // Registers with the editor as soon as it is made.
        owner.attachAction(this, source);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A new item of the editor's layer receives all the source's points; the source set itself
        // is left unchanged.
        HorizonSet copy = owner.layer.createItem();
        copy.replacePoints(source.getPoints());
        owner.layer.addTrace(copy);
    }
}
