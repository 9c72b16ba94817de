/*
 * Builds a colour editor from a palette list plus a fixed-size custom-colour button, wrapped in a
 * SwatchPanel that fills the component. One ChainedObservable, starting with no sources, is shared
 * by the list, the button's ColorChooseListener and the SwatchPanel. Enabling is passed to the
 * SwatchPanel before this component.
 */
package com.valrinix.util.ui.components;

import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.HsbPalette;
import com.valrinix.util.ui.HsbPalette2;

import fj.F2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * A color swatch editor with a button for choosing a custom color
 */
public class ColorListEditor extends JComponent {
	/**
	 * Default sizes
	 */
	private static final int PREFERRED_WIDTH = 20;
	private static final int PREFERRED_HEIGHT = 20;
	
	private SwatchPanel editor;
	
	/**
	 * Constructor
	 * 
	 * @param valueSource - current value source
   * @param isWide - select wide or thin
   */
  public ColorListEditor(ObservableValue valueSource, boolean isWide)
  {
    // Delegates with horizontal set to false.
    this(valueSource, false, isWide);
  }

	/**
	 * Constructor
	 * 
	 * @param source - current value source
   * @param horizontal - horizontal orientation
   * @param wide - select wide or thin
   */
  public ColorListEditor (ObservableValue source, boolean horizontal,
      boolean wide)
  {
    super();
    boolean sc = DataTableEntry.shortCircuit;
    final int widt, heig;
    final Color[] list;
    // The wide flag sets both the palette and the cell size: 68 by 22 with HsbPalette2, or 18 by
    // 22 with HsbPalette.
    if (wide)
    {
      widt = 68;
      heig = 22;
      list = (new HsbPalette2 ()).toArray ();
    }
    else
    {
      widt = 18;
      heig = 22;
      list = (new HsbPalette ()).toArray ();
    }
    ChainedObservable chainedObservable = new ChainedObservable (new ChangeSource[0]);
    final JList ilist = SwatchChooser.createList (source, list, 
        new ColorCellRenderer2 (PREFERRED_WIDTH), chainedObservable);
    final JButton customChoose = new JButton (strings[2]);
    // Equal minimum, preferred and maximum sizes pin the button at 50 by 20 in any layout.
    customChoose.setMinimumSize (new Dimension (50, PREFERRED_HEIGHT));
    customChoose.setPreferredSize (new Dimension (50, PREFERRED_HEIGHT));
    customChoose.setMaximumSize (new Dimension (50, PREFERRED_HEIGHT));
    customChoose.addActionListener (new ColorChooseListener (this, 
        chainedObservable, source));
    // Button, component and SwatchPanel all take source.name, the panel with a decoded suffix
    // added.
    customChoose.setName (source.name);

    this.setName (source.name);
    JPanel comp = new JPanel (new BorderLayout ());
    comp.add (ilist);
    // The list takes the BorderLayout centre; the button goes to the region named by the first
    // decoded string.
    comp.add (customChoose, strings[0]);
    // The fourth argument is the inverse of horizontal, so the default vertical layout passes
    // true.
    this.editor = new SwatchPanel (source, createComparator (horizontal),
        comp, !horizontal, new Dimension (widt, heig), chainedObservable);

    this.editor.setName (source.name + strings[1]);
    this.setLayout (new BorderLayout ());
    this.add (editor);
    if (Memento.counter != 0) DataTableEntry.shortCircuit = !sc;
  }
	
  @Override
	public void setEnabled(boolean enable) {
		editor.setEnabled (enable);
		super.setEnabled(enable);
	}

  /**
   * Builds a new SwatchIconFactory for the orientation, returned as a raw F2.
   */
  static final F2 createComparator (boolean horizontal) {
    return new SwatchIconFactory(horizontal);
  }
  private static String strings[] = {decode(toChars(""
      )),
      decode(toChars("")),
      decode(toChars("")) };
private static char[] toChars(String value) {
  char[] c = value.toCharArray();
  if (c.length ==  1) {
      c[0] = (char) (c[0] ^ 74);
  }
  return c;
}
/**
 * Same scheme as the decode in ColorChooseListener but with keys 60, 98, 17, 58 and 74 by index
 * modulo 5; toChars XORs a one-character input with 74.
 */
private static String decode(char[] c) {
  for (int i = 0, len = c.length; i < len; i++) {
      switch (i % 5) {
          case 0:
              c[i] = (char) (c[i] ^ 60);
              break;
          case 1:
              c[i] = (char) (c[i] ^ 98);
              break;
          case 2:
              c[i] = (char) (c[i] ^ 17);
              break;
          case 3:
              c[i] = (char) (c[i] ^ 58);
              break;
          default:
              c[i] = (char) (c[i] ^ 74);
      }
  }
  return new String(c).intern();
}
}
