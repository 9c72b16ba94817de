/*
 * Chooses the cursor for an interaction overlay from its two Boolean states: a closed hand while
 * the secondary state holds, otherwise an open hand while the primary state holds, otherwise null.
 * The given change sources are passed on to Thunk.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.ui.IconType;

import java.awt.Cursor;

class CursorThunk extends Thunk {
    final StateOverlay owner;
    CursorThunk(StateOverlay interactionState, ChangeSource[] source) {
        super(source);

        // Capture inputs.
        owner = interactionState;
    }

    protected Cursor getCursor() {
        if (((Boolean)StateOverlay.getSecondaryState(owner).getValue()).booleanValue()) {
            return IconType.getClosedHand();
        }

        if (((Boolean)StateOverlay.getPrimaryState(owner).getValue()).booleanValue()) {
            return IconType.getOpenHand();
        }

        return null;
    }

    @Override
    protected Object compute() { return getCursor(); }
}
