/*
 * A PointPanel bound to an ObservableValue. It starts at a given Range2 point, takes the model's
 * name, listens for model changes and refreshes on a property whose name is decoded when the class
 * loads. applyValue lets outside code move the point.
 */
package com.valrinix.util;

import com.valrinix.util.swing.PointPanel;
import com.valrinix.util.swing.SwingDialogs;

import java.awt.Container;

import javax.swing.event.ChangeListener;

final class ValuePanel extends PointPanel
{
  final ObservableValue model;
  
  /**
   * Field initializers run before the constructor body, so this listener already exists when it is
   * registered with the model.
   */
  final ChangeListener changeListener = new ValuePanelListener(this);
  private static String strings = decode(decodeChars(""));
  
  ValuePanel(Range2 value, ObservableValue model)
  {
    super(value);
    this.model = model;
    setName(model.name);
    model.addChangeListener(changeListener);
    
    addPropertyChangeListener(strings, new PropertyRefresher(this));
    // Centering comes last, after the name and both listeners are in place.
    SwingDialogs.centerOnScreen((Container) this);
  }
  
  static void applyValue(ValuePanel panel, Range2 value)
  {
    panel.setPoint(value);
  }
  
  private static char[] decodeChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length ==  1)
      chars[0] = ((char)(chars[0] ^ 'k'));
    return chars;
  }
  
  private static String decode(char[] chars)
  {
    int i = 0; for (int j = chars.length; i < j; i++)
    {
      chars[i] = ((char)(chars[i] ^ ((i % 5 == 0) ? 'T' : i % 5 == 1 ? 'o' : i % 5 == 2 ? '=' : i % 5 == 3 ? '0' : 'k')));
    }
    return new String(chars).intern();
  }
}
