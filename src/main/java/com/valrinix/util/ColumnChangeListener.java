package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Fires a full table change on every change notification, once the table's model has a view.
 */
class ColumnChangeListener implements ChangeListener {

  ColumnChangeListener(DataTableModel table) {
    this.table = table;
  }

  final DataTableModel table;

  @Override
  public void stateChanged(ChangeEvent event) {
    if (ListTable.tableOf(table.model) == null) return;
    table.fireTableChanged(null);
  }
}
