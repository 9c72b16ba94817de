/*
 * A table cell renderer that shows numbers through MathUtil.format with 3 as its second argument,
 * and passes every other value unchanged to a shared DefaultTableCellRenderer. As an editor, it
 * returns a fixed decoded string as its value.
 */
package com.valrinix.util;

import com.valrinix.util.math.MathUtil;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

class NumberCellEditorRenderer
  extends AbstractCellEditor
  implements TableCellEditor, TableCellRenderer
{
  /**
   * One renderer instance is reused for every cell; each call reconfigures it and returns it.
   */
  DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
  private static String strings = decodeString(decodeChars(""));
  
  public Object getCellEditorValue()
  {
    return strings;
  }
  
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
  {
    return null;
  }
  
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    // Non-numbers skip formatting entirely, so strings and nulls render as given.
    if ((value instanceof Number))
      if ((Double.isInfinite(((Number)value).doubleValue())) || 
        (Double.isNaN(((Number)value).doubleValue()))) {
        // Infinite or NaN values show as an empty string while Observable2.counter is 0, and are
        // otherwise formatted like any other number.
        value = Observable2.counter == 0 ? "" : MathUtil.format(((Number)value).doubleValue(), 3);
      } else {
        value = MathUtil.format(((Number)value).doubleValue(), 3);
      }
    return this.renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
  }
  
  private static char[] decodeChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length ==  1)
      chars[0] = ((char)(chars[0] ^ 'e'));
    return chars;
  }
  
  private static String decodeString(char[] chars)
  {
    int i = 0; for (int j = chars.length; i < j; i++)
    {
      // The XOR key cycles with the index mod 5, so index 3 is XORed with ','.
      chars[i] = ((char)(chars[i] ^ ((i % 5 == 0) ? 'p' : i % 5 == 1 ? '.' : i % 5 == 2 ? '4' : i % 5 == 3 ? ',' : 'e')));
    }
    return new String(chars).intern();
   }
}
