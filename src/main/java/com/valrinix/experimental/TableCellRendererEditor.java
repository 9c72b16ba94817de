/*
 * Renders and edits a table cell from the overlapType value of the ViewerProperty in that cell's
 * row, looked up through the WellTableModel. The renderer shows a value component for it. The
 * editor shows a list view over the same value whose only choice is SeriesState.ONLAP.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.FieldFactory;
import com.valrinix.experimental.viewer.model.SeriesState;
import com.valrinix.experimental.viewer.model.ViewerProperty;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ValueWrapper;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

class TableCellRendererEditor extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {
  protected final WellTableModel rowModel;

  public TableCellRendererEditor(WellTableModel wellTableModel) {
    rowModel = wellTableModel;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object o, boolean b, boolean b1, int row, int column) {
    // Converts the view row to the model row, so that sorting or filtering the table does not pick
    // another row's property.
    ViewerProperty property = rowModel.getRow(table.convertRowIndexToModel(row));
    // A row without a property gets no component.
    if(property==null)return null;
    JComponent component = FieldFactory.createValueComponent(property.overlapType);

    // A 3-pixel empty border on each side pads the component inside the cell.
    component.setBorder(new EmptyBorder(3, 3, 3, 3));
    return component;
  }

  @Override
  public Component getTableCellEditorComponent(JTable table, Object o, boolean b, int row, int column) {
    ViewerProperty property = rowModel.getRow(table.convertRowIndexToModel(row));
    if(property==null)return null;
    com.valrinix.util.ObservableValue value = property.overlapType;
    ArrayList items = new ArrayList();
    items.add(SeriesState.ONLAP);
    JComponent component = ComponentFactory.createListView(value, items);

    // A large maximum size keeps the list view from being held to its preferred size.
    component.setMaximumSize(new Dimension(1000, 1000));
    component.setBorder(new EmptyBorder(3, 3, 3, 3));
    return component;
  }

  @Override
  public Object getCellEditorValue() {
    // JTable passes this value to the model's setValueAt when editing stops, so the model receives
    // null.
    return null;
  }
}
