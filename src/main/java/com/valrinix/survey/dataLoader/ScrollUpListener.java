/*
 * Action listener that forwards every action event to ScrollableMenu.triggerScrollUp for the menu
 * given at construction.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScrollUpListener implements ActionListener {

    final ScrollableMenu owner;

    ScrollUpListener(final ScrollableMenu menu) {
        this.owner = menu;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        ScrollableMenu.triggerScrollUp(this.owner);
    }
}
