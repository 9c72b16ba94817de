/*
 * Key listener that cancels the current selection of the owning DistanceAnnotationLayer's measure
 * model when Escape is pressed; every other key is ignored.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EscapeKeyListener extends KeyAdapter {
    final DistanceAnnotationLayer owner;

    EscapeKeyListener(DistanceAnnotationLayer layer) {
        super();
        owner = layer;
    }

    @Override
    public void keyPressed(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
            DistanceAnnotationLayer.accessMeasureModel(owner).cancelSelection();
        }
    }
}
