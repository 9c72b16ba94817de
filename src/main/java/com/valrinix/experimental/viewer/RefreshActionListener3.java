/*
 * Calls refresh on the given observable list for each action event and ignores the event itself.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener3 implements ActionListener {
    final com.valrinix.util.ObservableList refreshTarget;
    final ViewerContext2 owner;

    RefreshActionListener3(ViewerContext2 owner1, com.valrinix.util.ObservableList refreshTarget1) {
        owner = owner1;
        refreshTarget = refreshTarget1;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        refreshTarget.refresh();
    }
}
