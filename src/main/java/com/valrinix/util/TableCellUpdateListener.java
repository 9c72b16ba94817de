/*
 * On any change, marks one fixed cell of the owner's table model as updated and then repaints the
 * table found for the owner's inner model.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TableCellUpdateListener implements ChangeListener {

    final int row;
    final int column;
    final GridRebuildListener owner;

    TableCellUpdateListener(GridRebuildListener owner, int row, int column) {
        this.owner = owner;
        this.row = row;
        this.column = column;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        owner.model.fireTableCellUpdated(row, column);
        // The cell event goes to the table model first; the repaint then redraws the whole table
        // component.
        ListTable.tableOf(owner.model.model).repaint();
    }
}
