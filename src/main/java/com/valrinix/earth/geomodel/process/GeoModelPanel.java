/*
 * Builds a one-row Swing panel for choosing a body side (a Body value) and a name from a shared
 * Vector of items, plus a trash button that runs RemoveGeoBodyAction. Each combo is bound through
 * ComboBinder and gets a listener that receives this panel and the controller, so selection
 * changes are handled by those listener classes. setModel pushes an existing HorizonLabel's name
 * and side into the combos, first adding the name to the shared items when it is absent.
 */
package com.valrinix.earth.geomodel.process;

import com.valrinix.earth.geomodel.Body;
import com.valrinix.earth.geomodel.HorizonLabel;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.ComboBinder;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.UiButtons;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class GeoModelPanel extends JPanel {
  /**
   * String table built at class load: entry 0 is the remove action's text, and entries 1 and 2 are
   * the FormLayout column and row specs.
   */
  private static String[] encodedStrings = {decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars(""))};
  private JComboBox itemCombo;
  private JComboBox typeCombo;
  /**
   * Created empty in the constructor and never replaced; getModel and toString expose it, while
   * setModel changes only the combos, not this object.
   */
  private final HorizonLabel model;
  /**
   * The same Vector passed to the item combo's constructor, so setModel's additions go into the
   * combo's backing list.
   */
  private Vector items;
  final SurfaceBoundedGeoBodyProcess controller;
  
  @Override
  public String toString() {
    return this.model.toString();
  }
  
  public void setModel(final HorizonLabel model) {
    // Checking first keeps repeated setModel calls from adding duplicate names, and adding before
    // selecting lets the selection below find the name in the list.
    if (!this.items.contains(model.getName())) {
      this.items.add(model.getName());
    }
    // These selections go through the action listeners attached in the constructor.
    this.itemCombo.setSelectedItem(model.getName());
    this.typeCombo.setSelectedItem(model.getSide());
  }
  
  public GeoModelPanel(final SurfaceBoundedGeoBodyProcess controller, final Vector items) {
    super();
    int debugCount = AbstractHorizonDataPanel.debugFlag;
    this.model = new HorizonLabel();
    this.controller = controller;
    this.items = items;
    final FormLayout layout = new FormLayout(GeoModelPanel.encodedStrings[1], GeoModelPanel.encodedStrings[2]);
    this.setLayout(layout);
    final DefaultFormBuilder builder = new DefaultFormBuilder(layout, this);
    this.itemCombo = new JComboBox(items);
    ComboBinder.bind(this.itemCombo);
    this.typeCombo = new JComboBox(Body.values());
    ComboBinder.bind(this.typeCombo);
    builder.append(this.typeCombo);
    builder.append(this.itemCombo);
    // The remove action receives this panel and the controller along with the trash icon.
    builder.append(UiButtons.createButton(new RemoveGeoBodyAction(this, "", GeoModelPanel.encodedStrings[0], 88, IconType.TRASH.getImageIcon(), controller)));
    // Listeners are attached before the default selections below, so those defaults go through
    // them like user choices.
    this.typeCombo.addActionListener(new DepthModeActionListener(this, controller));
    this.itemCombo.addActionListener(new NameActionListener(this, controller));
    // Defaults are side deeper and, only when the list is non-empty, its first name; an empty list
    // leaves the item combo without a selection.
    this.typeCombo.setSelectedItem(Body.deeper);
    if (items.size() > 0) {
      this.itemCombo.setSelectedItem(items.firstElement());
    }
    // When Memento.counter is nonzero, the global AbstractHorizonDataPanel.debugFlag ends up one
    // higher than it was when the constructor started.
    if (Memento.counter != 0) {
      debugCount++;
      AbstractHorizonDataPanel.debugFlag = debugCount;
    }
  }
  
  public HorizonLabel getModel() {
    return this.model;
  }
  
  /**
   * Package-level static accessors that let classes outside this panel reach its combos and model.
   */
  static JComboBox getTypeCombo(final GeoModelPanel panel) {
    return panel.typeCombo;
  }
  
  static HorizonLabel getModelOf(final GeoModelPanel panel) {
    return panel.model;
  }
  
  static JComboBox getItemCombo(final GeoModelPanel panel) {
    return panel.itemCombo;
  }
  
  /**
   * Only a one-character input is changed here, by XOR with a fixed character; other inputs pass
   * through unchanged to decodeString.
   */
  private static char[] decodeChars(final String toDecode) {
    final char[] array = toDecode.toCharArray();
    if (array.length ==  1) {
      final int n = 0;
      array[n] ^= 'n';
    }
    return array;
  }
  
  /**
   * XORs each character in place with a key picked by its position modulo 5, so the key pattern
   * repeats every five characters, then interns the resulting string.
   */
  private static String decodeString(final char[] array) {
    final int length = array.length;
    char[] array2 = array;
    for (int n2 = 0; n2 < length; ++n2) {
      final int index = n2;
      final char c = array2[index];
      int key;
      switch (n2 % 5) {
        case 0: {
          key = 18;
          break;
        }
        case 1: {
          key = 45;
          break;
        }
        case 2: {
          key = 72;
          break;
        }
        case 3: {
          key = 56;
          break;
        }
        default: {
          key = 110;
          break;
        }
      }
      array2[index] = (char)(c ^ key);
    }
    return new String(array2).intern();
  }
}
