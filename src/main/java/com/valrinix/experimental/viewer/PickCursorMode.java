/*
 * Interaction mode that is active only while its picking view has picking enabled, takes its items
 * from the view's empty-selection value, and shows the east-resize cursor (predefined cursor 11)
 * over every handler.
 */
package com.valrinix.experimental.viewer;

import java.awt.Cursor;
import java.util.List;

class PickCursorMode extends AbstractInteractionTool {
    final PickingView owner;

    PickCursorMode(PickingView view) {
        owner = view;
    }

    @Override
    protected boolean isActive() {
        return owner.isPickingEnabled();
    }

    @Override
    public List getItems() {
        return (List) PickingView.getEmptySelection(owner).getValue();
    }

    @Override
    protected Cursor cursorFor(InteractionHandler handler) {
        return Cursor.getPredefinedCursor(11);
    }
}
