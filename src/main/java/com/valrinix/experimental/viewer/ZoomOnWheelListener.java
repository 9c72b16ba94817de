/*
 * Acts only on wheel events that InputEvents.isPlainClick accepts, turning the rotation into a
 * zoom factor, applying it at the pointer and then refreshing the layer.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ui.InputEvents;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JComponent;

// Zooms the layer's data set around the mouse position on wheel events.
class ZoomOnWheelListener implements MouseWheelListener {
    final VolumeLayer layer;

    ZoomOnWheelListener(VolumeLayer volumelayer) {
        layer = volumelayer;
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent mousewheelevent) {
        if (!InputEvents.isPlainClick(mousewheelevent))
            return;
        JComponent jcomponent = (JComponent) mousewheelevent.getSource();
        jcomponent.requestFocus();
        // Rotation -1 gives (10 + 1) / 10 = 1.1, rotation +1 gives 0.9, and 0 leaves the scale at
        // 1.
        double d = (10D - (double) mousewheelevent.getWheelRotation()) / 10D;
        VolumeLayer.getDataSetOf(layer).zoomBy(d, mousewheelevent.getX(), mousewheelevent.getY());
        mousewheelevent.consume();
        layer.refresh();
    }
}
