/*
 * Interaction tool for an AbstractInteractiveLayer. It is active while the layer's model13 is
 * enabled, takes its items from the layer, and turns model13 off again whenever the selection
 * changes.
 */
package com.valrinix.experimental.viewer;

import java.awt.Cursor;
import java.util.List;

class PickingCursorMode extends AbstractInteractionTool {
    final AbstractInteractiveLayer owner;

    PickingCursorMode(AbstractInteractiveLayer interactiveLayer) {
        super();
        owner = interactiveLayer;
    }

    @Override
    protected boolean isActive() {
        return owner.model13.isEnabled();
    }

    @Override
    public List getItems() {
        return AbstractInteractiveLayer.getTools(owner);
    }

    @Override
    protected Cursor cursorFor(InteractionHandler handler) {
        // No handler gives null; the layer's drag handle gets a move cursor, and every other
        // handler gets a crosshair.
        if (handler == null) return null;
        if (handler == AbstractInteractiveLayer.getDragHandle(owner)) return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
        return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
    }

    @Override
    protected void onSelectionChanged() {
        owner.model13.enabled.setValueNotify(Boolean.FALSE);
    }
}
