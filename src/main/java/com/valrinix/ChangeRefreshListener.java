package com.valrinix;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Refreshes the channels of a channel group on every change.
 */
class ChangeRefreshListener implements ChangeListener {
    /**
     * The channel group to refresh.
     */
    final ChannelGroup2 owner;


    ChangeRefreshListener(ChannelGroup2 owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        ChannelGroup2.refresh(owner);
    }
}
