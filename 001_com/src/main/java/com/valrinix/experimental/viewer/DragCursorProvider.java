package com.valrinix.experimental.viewer;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.ui.IconType;

import java.awt.Cursor;

// Computes the drag cursor from the state of the drag tool.
class DragCursorProvider extends Thunk {
    final DragToolState toolState;

    DragCursorProvider(DragToolState dragtoolstate, ChangeSource achangesource[]) {
        super(achangesource);
        toolState = dragtoolstate;
    }

    protected Cursor getCursor() {
        if ((Boolean) DragToolState.getToolRegion(toolState).getValue())
            return IconType.getClosedHand();
        if ((Boolean) DragToolState.getCompositeTool(toolState).getValue())
            return IconType.getOpenHand();
        return null;
    }

    @Override
    protected Object compute() {
        return getCursor();
    }
}
