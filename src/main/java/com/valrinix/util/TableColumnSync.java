/*
 * On any table model event, the one shared editor-renderer is installed on every column, counted
 * by the model. Each column is fetched from the column model of the table returned by
 * ListTable.tableOf.
 */
package com.valrinix.util;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

class TableColumnSync   implements TableModelListener
{
  TableColumnSync(ListTable table, AbstractTableModel model, NumberCellEditorRenderer cellEditorRenderer) {
    this.table = table;
    this.model = model;
    this.cellEditorRenderer = cellEditorRenderer;
  }
  
  @Override
  public void tableChanged(TableModelEvent localObject) {
    // A nonzero Observable2.counter stops the loop after the first column.
    int flag = Observable2.counter;
    int columnCount = model.getColumnCount();
    for (int i = 0; i < columnCount; i++) {
      TableColumn localTableColumn = ListTable.tableOf(table).getColumnModel().getColumn(i);
      // The same instance serves as both editor and renderer for each column.
      localTableColumn.setCellEditor(cellEditorRenderer);
      localTableColumn.setCellRenderer(cellEditorRenderer);
      if (flag != 0) {
        break;
      }
    }
  }
  
  final ListTable table;
  final AbstractTableModel model;
  final NumberCellEditorRenderer cellEditorRenderer;
}
