/*
 * A tool action named by the string passed to ToolAction; each firing commits the selection of the
 * owning distance annotation layer's measure model.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

class ButtonActionListener extends ToolAction {
    final DistanceAnnotationLayer owner;

    ButtonActionListener(DistanceAnnotationLayer owner, String s) {
        super(s);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        DistanceAnnotationLayer.accessMeasureModel(owner).commitSelection();
    }
}
