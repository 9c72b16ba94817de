/*
 * Forwards a change to the owner ImageLayer: refreshDefaults runs first, then the layer's chart
 * listener receives the same event.
 */
package com.valrinix.proto.rock;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ImageLayerListener implements ChangeListener {
    final ImageLayer owner;

    ImageLayerListener(ImageLayer imageLayer) {
	owner = imageLayer;
    }

    public void stateChanged(final ChangeEvent event) {
	ImageLayer.refreshDefaults(owner);
	ImageLayer.getChartListener(owner).stateChanged(event);
    }
}
