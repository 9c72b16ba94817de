package com.valrinix.util.ui.components;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.Observable2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import fj.F2;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

public class SwatchPanel extends JComponent {

  private IconPopupButton button;


   private  ChangeListener changeListener;

  public final ObservableValue holder;

  private Thunk value;


  public SwatchPanel(final ValueWrapper valueSource, final F2 iconFactory, final JComponent untitled, final boolean filled, final Dimension size, final Observable2 observable) {
    holder = new ObservableValue(name);
    setMinimumSize(size);
    setPreferredSize(size);

    value = Thunk.zip2(valueSource, holder, iconFactory);

    final ComponentBinding2 binding = new ComponentBinding2(this, untitled, observable);

    setFocusable(false);

    setLayout(new BorderLayout());

    button = new IconPopupButton(binding);
    button.setContentAreaFilled(filled);
    add(button);

    changeListener = holder.bindListener2(button.painter);

    setName(valueSource.name);
    button.setName(valueSource.name);
  }


  @Override
  public void setEnabled(final boolean b) {
    button.setEnabled(b);
    super.setEnabled(b);
  }


  static Thunk getValue(final SwatchPanel panel) {
    return panel.value;
  }


  private static String name = decodeText(toXorChars(""));


  private static char[] toXorChars(final String string) {
    final char[] chars = string.toCharArray();
    if (chars.length ==  1) {
      chars[0] = (char)(chars[0] ^ '\t');
    }
    return chars;
  }

  private static String decodeText(final char[] chars) {
    final int length = chars.length;

    for (int i = 0, size = length; i < size; i++)  {
      chars[i] = (char)(chars[i] ^ ((i % 5) == 0 ? (char)'O' : ((i % 5) == 1) ? (char)'\u0004' : ((i % 5) == 2) ? (char)'9' : ((i % 5) == 3) ? (char)'?' : (char)'\t'));
    }

    return new String(chars).intern();
  }
}
