package com.valrinix;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Rebuilds a tie series' curves when its well's seismic views change. */
class EntryPanel implements ChangeListener {
    final SeriesItem owner;

    EntryPanel(SeriesItem owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        SeriesItem.refresh(owner);
    }
}
