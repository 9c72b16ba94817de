/*
 * Turns a multi-click on the mouse-listened component into a state-change notification on the
 * ChainedObservable given at construction.
 */
package com.valrinix.util.ui;

import com.valrinix.util.ChainedObservable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickListener extends MouseAdapter {
    final BoundComponent owner;
    final ChainedObservable handler;

    DoubleClickListener(BoundComponent component, ChainedObservable source) {
        this.owner = component;
        this.handler = source;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Any click count above one fires, so triple clicks notify too.
        if (e.getClickCount() > 1) {
            this.handler.fireStateChanged();
        }
    }
}
