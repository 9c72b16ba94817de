/*
 * Action listener that forwards every action event to ScrollableMenu.triggerScrollDown for the
 * menu given at construction.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScrollDownListener implements ActionListener {

    final ScrollableMenu owner;

    ScrollDownListener(final ScrollableMenu menu) {
        this.owner = menu;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        ScrollableMenu.triggerScrollDown(this.owner);
    }
}
