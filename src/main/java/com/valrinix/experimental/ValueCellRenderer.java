/*
 * Table cell renderer that shows a numeric value in a new NumericTextField formatted to two
 * fraction digits. Whether the field is editable is taken from the table model.
 */
package com.valrinix.experimental;

import com.valrinix.util.swing.FormatterFactories;
import com.valrinix.util.swing.NumericTextField;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.DefaultFormatterFactory;

class ValueCellRenderer extends DefaultTableCellRenderer {
  protected final WellTableModel model;


  ValueCellRenderer( WellTableModel model ) {
    this.model = model;
  }

  @Override
  public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {
    // A null value renders as no component at all.
    if( value == null ) {
      return null;
    }

    Double dValue = null;
    // A NamedWell shows its well's depth, read as a float and widened to double; without a well,
    // null is passed to the field.
    if(value instanceof NamedWell) {
      NamedWell namedWell = (NamedWell) value;
      if(namedWell.well != null) {
          dValue = (double) ((float) namedWell.well.depth.getValue());
        }
      }
    else {
      // Any other value must be a Double, or the cast throws ClassCastException.
      dValue = (Double) value;
    }

    DefaultFormatterFactory formatterFactory = FormatterFactories.wrappedFractionFactory( 2 );
    NumericTextField field = new NumericTextField();
    field.setBorder( BorderFactory.createEmptyBorder(0, 2, 0, 2) );
    field.setFormatterFactory( formatterFactory );
    field.setValue( dValue );
    // View indices are converted to model indices so that sorted or moved columns still query the
    // right model cell.
    field.setEditable( model.isCellEditable( table.convertRowIndexToModel( row ), table.convertColumnIndexToModel( column ) ) );
    return field;
  }
}
