/*
 * Mouse motion handler that acts only while the owning interaction's selection flag is set. Moves
 * and drags publish the pointer position to a ViewerSettings cursor point, and drags also select
 * at that point while a drag is in progress.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import com.valrinix.experimental.viewer.model.ViewerSettings;

class ViewerMouseMotionListener extends MouseMotionAdapter {

    final HorizonInteraction owner;

    ViewerMouseMotionListener(final HorizonInteraction controller) {
        super();
        owner = controller;
    }

    // MouseMotionAdapter

    @Override
    public void mouseMoved(final MouseEvent event) {
        if (!HorizonInteraction.getSelection(owner)) {
            return;
        }
        final ViewerSettings settings = (ViewerSettings) HorizonInteraction.getModelForLayer(owner);
        settings.cursorPoint.setValueNotify(event.getPoint());
    }

    @Override
    public void mouseDragged(final MouseEvent event) {
        if (!HorizonInteraction.getSelection(owner)) {
            return;
        }
        // Drags read the settings from getModelForShape while moves use getModelForLayer; both
        // results are cast to ViewerSettings.
        final ViewerSettings settings = (ViewerSettings) HorizonInteraction.getModelForShape(owner);
        settings.cursorPoint.setValueNotify(event.getPoint());
        if (HorizonInteraction.isDragging(owner)) {
            HorizonInteraction.selectAtStatic(owner, event.getPoint());
            // The event is consumed only on the dragging branch, after the selection at the
            // pointer.
            event.consume();
        }
    }
}
