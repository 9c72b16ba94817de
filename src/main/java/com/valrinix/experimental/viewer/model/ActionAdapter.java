/*
 * A Swing action labelled with the given text that, when fired, detaches the slice view it was
 * built with.
 */
package com.valrinix.experimental.viewer.model;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ActionAdapter extends AbstractAction {
    final SliceView layer;

    ActionAdapter(SliceView sliceView, String str) {
        super(str);
        this.layer = sliceView;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.layer.detach();
    }
}
