/*
 * Button listener that asks its FilterRowsPanel to add a new row each time it fires.
 */
package com.valrinix.earth.well.log.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener implements ActionListener {
        final FilterRowsPanel owner;
        OwnerActionListener(FilterRowsPanel owner) {
        this.owner = owner;

}
        @Override
        public void actionPerformed(ActionEvent e) {

        owner.addRow();
        }
        }
