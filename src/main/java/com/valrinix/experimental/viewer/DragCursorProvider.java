/*
 * Produces a cursor as the Thunk value: compute delegates to getCursor, which reads two Boolean
 * values from the PencilTool through static accessors.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.ui.IconType;

import java.awt.Cursor;

// Computes the drag cursor from the state of the drag tool.
class DragCursorProvider extends Thunk {
    final PencilTool toolState;

    DragCursorProvider(PencilTool tool, ChangeSource achangesource[]) {
        super(achangesource);
        toolState = tool;
    }

    protected Cursor getCursor() {
        // The region value is tested first, so when both values are true the closed hand wins;
        // when both are false the result is null.
        if ((Boolean) PencilTool.getToolRegion(toolState).getValue())
            return IconType.getClosedHand();
        if ((Boolean) PencilTool.getCompositeTool(toolState).getValue())
            return IconType.getOpenHand();
        return null;
    }

    @Override
    protected Object compute() {
        return getCursor();
    }
}
