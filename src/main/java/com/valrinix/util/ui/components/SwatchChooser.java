/*
 * Builds a swatch chooser from a wrapping, single-selection JList sized to a near-square grid. The
 * list sits inside a SwatchPanel whose button shows the held value as an icon from the icon
 * factory. Selections reach SelectionListener3 together with the holder and one ChainedObservable,
 * and the panel receives that same observable, which links the list to the button.
 */
package com.valrinix.util.ui.components;

import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Observable2;
import com.valrinix.util.swing.SwingDialogs;

import fj.F2;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

public class SwatchChooser extends JComponent {

  private static final int CELL_SIZE = 20;
  private SwatchPanel c;
  private static String nameSuffix = decodeText(toXorChars(""));

  public SwatchChooser(final ObservableValue holder, final Object[] objects, final F2 iconFactory, final ListCellRenderer cellRenderer, final int width, final int height, final boolean transparent) {

    // Starts with no sources. The same instance goes to the list's listener and to the panel.
    final ChainedObservable chainedObservable = new ChainedObservable(new ChangeSource[0]);

    final JList list = createList(holder, objects, cellRenderer, chainedObservable);

    c = new SwatchPanel(holder, iconFactory, list, transparent, new Dimension(width, height), chainedObservable);

    setLayout(new BorderLayout());

    add(c);
  }



  @Override
  public void setEnabled(final boolean b) {
    // The inner panel is enabled or disabled first, so its button matches this component's state.
    c.setEnabled(b);
    super.setEnabled(b);
  }

  public static JList createList(final ObservableValue holder, final Object[] objects, final ListCellRenderer cellRenderer, final Observable2 observable2) {
    final JList list = new JList(objects);
    list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
    // With HORIZONTAL_WRAP, a visible row count of -1 lets JList fit as many cells per row as its
    // width allows.
    list.setVisibleRowCount(-1);

    list.setCellRenderer(cellRenderer);
    list.setName(holder.name + nameSuffix);

    final ListSelectionModel listSelectionModel = list.getSelectionModel();
    listSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // Columns are ceil(sqrt(n)) and rows are ceil(n / columns). For 10 items that gives 4 columns
    // and 3 rows, so the fixed size is 4*20+4 = 84 wide and 20+3*20+4 = 84 high, one spare row
    // included. With no items, 0/0 is NaN and casts to 0, giving 4 by 24.
    final int i = (int)Math.ceil(Math.sqrt(list.getModel().getSize()));
    final int j = (int)Math.ceil(1d * list.getModel().getSize() / i);

    SwingDialogs.setFixedSizes(new Dimension((i * CELL_SIZE) + 4, CELL_SIZE + (j * CELL_SIZE) + 4), new JComponent[]{list});

    list.addListSelectionListener(new SelectionListener3(holder, observable2));
    return list;
  }


  private static char[] toXorChars(final String string) {
    final char[] chars = string.toCharArray();
    if (chars.length ==  1) {
      chars[0] = (char)(chars[0] ^ 'n');
    }
    return chars;
  }

  private static String decodeText(final char[] chars) {
    final int length = chars.length;
    
    for (int i = 0, size = length; i < size; i++)  {
      chars[i] = (char)(chars[i] ^ ((i % 5) == 0 ? (char)'\u0012' : ((i % 5) == 1) ? (char)'\t' : ((i % 5) == 2) ? (char)'v' : ((i % 5) == 3) ? (char)'%' : (char)'n'));
    }

    return new String(chars).intern();
  }
}
