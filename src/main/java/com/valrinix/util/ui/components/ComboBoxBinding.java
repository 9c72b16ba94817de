/*
 * Binds a value to a lazily created JComboBox over a fixed item array. The base binding calls
 * createComponent once, then writeComponent and readComponent, which cast to JComboBox and pass on
 * to the overridable selection methods.
 */
package com.valrinix.util.ui.components;

import com.valrinix.util.swing.ComboBinder;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/** Allows selection from a limited number of values. */
public class ComboBoxBinding extends ComponentBinding {
  private final Object[] items;
  private final boolean editable;

  public ComboBoxBinding(Object defaultItem, Object[] items) {
    this(defaultItem, false, items);
  }

  public ComboBoxBinding(Object defaultItem, boolean editable, Object[] items) {
    super(defaultItem);
    this.editable = editable;
    this.items = items;
  }

  protected JComboBox createComboBox() {
    // The constructor's array becomes the model's items. A non-editable box keeps its old
    // selection when asked to select a value not in that array.
    final JComboBox result = new JComboBox(items);
    // The binder is attached before editability is set, in this order, on every new box.
    ComboBinder.bind(result);
    result.setEditable(editable);
    return result;
  }

  protected Object readSelection(JComboBox cmp) {
    return cmp.getSelectedItem();
  }

  protected void writeSelection(JComboBox cmp, Object data) {
    cmp.setSelectedItem(data);
  }

  @Override
  protected Object readComponent(JComponent cmp) {
    return readSelection((JComboBox)cmp);
  }

  @Override
  protected void writeComponent(JComponent cmp, Object data) {
    writeSelection((JComboBox)cmp, data);
  }

  @Override
  protected JComponent createComponent() {
    return createComboBox();
  }
}
