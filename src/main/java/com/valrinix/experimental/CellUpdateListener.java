/*
 * Turns a change notification into a table-cell update: each state change makes the owning
 * editor's source model fire an update for the one row and column fixed when this listener was
 * built.
 */
package com.valrinix.experimental;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CellUpdateListener implements ChangeListener {
    final int row;
    final int column;
    final ProductCellEditor owner;

    CellUpdateListener(ProductCellEditor owner, int row, int column) {
        this.owner = owner;
        this.row = row;
        this.column = column;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        owner.source.fireTableCellUpdated(row, column);
    }
}
