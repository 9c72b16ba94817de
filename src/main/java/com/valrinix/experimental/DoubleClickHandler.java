/*
 * Mouse listener that calls fire() on the ChainedObservable it was given whenever a click event
 * reports more than one click.
 */
package com.valrinix.experimental;

import com.valrinix.util.ChainedObservable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Fires the given listener on a double click.
 */
class DoubleClickHandler extends MouseAdapter {

    final ChainedObservable listener;
    final SelectableList owner;

    DoubleClickHandler(SelectableList owner, ChainedObservable listener) {
        super();
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        // A triple click also fires, since getClickCount() counts every rapid click in the
        // sequence.
        if(event.getClickCount() > 1) {
            listener.fire();
        }
    }
}
