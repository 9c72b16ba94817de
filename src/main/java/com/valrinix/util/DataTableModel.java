/*
 * Presents a ListTable as a Swing table model: rows come from the list held in the table's source,
 * each row is a list of ValueWrapper cells, and column names are the values of the table's items.
 * A rebuild listener runs once at construction and is then registered first on the source, and a
 * column listener is attached to the column items.
 */
package com.valrinix.util;

import java.util.List;

import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;

class DataTableModel extends AbstractTableModel {
    ChangeListener[][] listeners;
    private ChangeListener valueListener;
    private ChangeListener columnsListener = new ColumnChangeListener(this);
    final ListTable model;

    DataTableModel(ListTable m) {
        valueListener = new GridRebuildListener(this);
        model = m;
        // The null event triggers one rebuild before any change has happened, so the model starts
        // in step with the current data.
        valueListener.stateChanged(null);
        m.source.addChangeListenerFirst(valueListener);
        for (ValueWrapper columnItem : (List<ValueWrapper>) m.items) {
            columnItem.addChangeListener(columnsListener);
            if (Observable2.counter != 0) {
                break;
            }
        }
    }

    @Override
    public String getColumnName(int column) {
        ValueWrapper value = (ValueWrapper) model.items.get(column);
        return (String) value.getValue();
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        // The column type is taken from the first row's cell; with no rows, or a null cell, the
        // AbstractTableModel default is used instead.
        Object value = getValueAt(0, columnIndex);
        return value != null ? value.getClass() : super.getColumnClass(columnIndex);
    }

    @Override
    public int getRowCount() {
        List<Object> data = (List<Object>) model.source.getValue();
        return data == null ? 0 : data.size();
    }

    @Override
    public int getColumnCount() {
        return model.items.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        List<Object> row;
        List<Object> rows = (List<Object>) model.source.getValue();
        // A null row list or an out-of-range row index yields a null cell rather than an
        // exception.
        row = rows == null || rowIndex >= rows.size() ? null : ((List<Object>) rows.get(rowIndex));
        ValueWrapper cell = row == null ? null : ((ValueWrapper) row.get(columnIndex));
        // Thunk cells are read through awaitValue instead of getValue.
        if (cell instanceof Thunk) {
            return ((Thunk) cell).awaitValue();
        }
        return cell == null ? null : cell.getValue();
    }
}
