/*
 * Close-button listener for items built by the factory. It removes its RangeFilterItem from the
 * owning panel's row list and rebuilds the rows.
 */
package com.valrinix.earth.well.log.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveFilterListener implements ActionListener {
        final RangeFilterItem filter;
        final FilterRowsPanel owner;

        RemoveFilterListener(RangeFilterItem filter, FilterRowsPanel owner) {
        this.filter = filter;
        this.owner  = owner;
        }

        @Override
        public void actionPerformed(ActionEvent event) {

        // filter.owner is the same panel as the owner field, because the item passes itself and
        // its own owner. The item is removed before the rebuild, so it is gone from the rebuilt
        // rows.
        FilterRowsPanel.getRows(filter.owner).remove(filter);
        FilterRowsPanel.rebuildRowsOf(filter.owner);
        }
        }
