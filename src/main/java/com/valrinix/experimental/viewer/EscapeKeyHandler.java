/*
 * Clears the volume model's selection when Escape is pressed while a selection is active on the
 * map.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EscapeKeyHandler extends KeyAdapter {
    final MapInteractionHandler owner;

    EscapeKeyHandler( MapInteractionHandler handler ) {
        super();
        owner = handler;
    }

    @Override
    public void keyPressed( KeyEvent event ) {
        // 27 is the Escape key code; any other key leaves the event untouched.
        if ( event.getKeyCode() != 27 )
            return;
        if ( !owner.selectionState.isSelecting() )
            return;
        if ( MapInteractionHandler.getMapModel( owner ).selection.getValue() == null )
            return;
        MapInteractionHandler.getVolumeModel( owner ).selection.setValue( ( Object ) null );
        // The event is consumed only after the selection is cleared, so it stays available to
        // other listeners in every early-return case.
        event.consume();
    }
}
