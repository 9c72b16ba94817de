/*
 * Drives the overlay model's pending rectangle from mouse input: a press that passes the
 * primary-button check starts one at the press point and consumes the event, while other presses
 * and rejected releases clear it.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

class ViewerMouseHandler3 extends MouseInputAdapter {
    final ModelOverlayLayer canvas;

    ViewerMouseHandler3(ModelOverlayLayer viewerCanvas) {
        canvas = viewerCanvas;
    }

    @Override
    public void mousePressed(MouseEvent me) {
        if (ModelOverlayLayer.checkPrimaryButtonClick(canvas, me)) {
            ModelOverlayLayer.getModel(canvas).beginPending(me.getPoint());
            me.consume();
            // With fallThrough set, the press continues to the clear below, which drops the
            // pending state just begun.
            if (!ViewerFlags.fallThrough)
                return;
        }
        ModelOverlayLayer.getModel(canvas).clearPendingRect();
    }

    @Override
    public void mouseReleased(MouseEvent me) {
        if(!ModelOverlayLayer.checkPrimaryButtonClick(canvas, me))
            ModelOverlayLayer.getModel(canvas).clearPendingRect();
    }
}
