/*
 * Swing action, labelled by the name passed to the constructor, that detaches the given slice view
 * each time it is triggered.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SliceView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DetachSliceAction extends AbstractAction {
    final RenderedImageLayer owner;
    final SliceView model;

    DetachSliceAction(RenderedImageLayer arg1, String arg2, SliceView arg3) {
        super(arg2);
        this.owner = arg1;
        this.model = arg3;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        this.model.detach();
    }
}
