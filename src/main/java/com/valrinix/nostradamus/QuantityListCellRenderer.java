/*
 * Renders list cells by formatting each value with QuantityFormat2 and passing the resulting text
 * to the default renderer, which provides the usual selection and focus look.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.swing.QuantityFormat2;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import org.jscience.physics.quantities.Quantity;

public class QuantityListCellRenderer extends DefaultListCellRenderer
{
  private final QuantityFormat2 formatter;

  public QuantityListCellRenderer(String format)
  {
    // The same pattern string is passed as both format arguments.
    this.formatter = new QuantityFormat2(format, format);
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
  {
    // The cast throws ClassCastException for any value that is not a Quantity.
    Quantity item = (Quantity)value;
    String text = this.formatter.format(value);
    return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
  }
}
