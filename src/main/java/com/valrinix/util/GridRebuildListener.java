/*
 * Whenever the source list of rows changes, gives every cell a fresh listener and then tells the
 * table model that all of its data changed.
 */
package com.valrinix.util;

import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class GridRebuildListener implements ChangeListener {
    final DataTableModel model;

    GridRebuildListener(DataTableModel model) {this.model = model;}

    public void stateChanged(ChangeEvent evt) {
      List<List<ValueWrapper>> list = (List<List<ValueWrapper>>) model.model.source.getValue();

      final int rows = list == null ? 0 : list.size();
      final List<ValueWrapper> firstRow = rows == 0 ? null : list.get(0);
      // The column count comes from the first row only, so every row must be at least that long. A
      // null or empty list gives a 0×0 grid.
      final int columns = firstRow == null ? 0 : firstRow.size();

      model.listeners = new ChangeListener[rows][columns];

      for (int row = 0; row < rows; row++) {
        for (int column = 0; column < columns; column++) {
          // Each listener carries its own row and column, and it is added first among that cell's
          // listeners.
          model.listeners[row][column] = new TableCellUpdateListener(this, row, column);

          ValueWrapper valueWrapper = list.get(row).get(column);
          valueWrapper.addListenerFirst(model.listeners[row][column]);
        }
      }

      model.fireTableDataChanged();
    }
  }
