/*
 * Binds a Double to a lazily created NumericTextField whose range, precision and wrap-around are
 * fixed at construction. The base binding creates the field once through createComponent and moves
 * values in and out through the casting write and read methods.
 */
package com.valrinix.util.ui.components;

import com.valrinix.util.swing.NumericTextField;

import javax.swing.JComponent;

/** Binding for a double value edited in a NumericTextField. */
public class SpinnerBinding extends ComponentBinding {
  private final double minValue, maxValue;
  private final int precision;
  private final boolean wrapAround;

  public SpinnerBinding(Double defaultValue, double minValue, double maxValue, int precision, boolean wrapAround) {
    // The base constructor stores the default value before minValue and the other fields below are
    // assigned.
    super(defaultValue);
    this.minValue = minValue;
    this.maxValue = maxValue;
    this.precision = precision;
    this.wrapAround = wrapAround;
  }

  protected NumericTextField createField() {
    // These settings only take effect when the field is created, on the first getComponent call.
    return NumericTextField.createDoubleField(minValue, maxValue, precision, wrapAround);
  }

  protected Double readField(NumericTextField cmp) {
    return cmp.getDouble();
  }

  protected void writeField(NumericTextField cmp, Double data) {
    cmp.setValue(data);
  }

  @Override
  protected Object readComponent(JComponent cmp) {
    return readField((NumericTextField)cmp);
  }

  @Override
  protected void writeComponent(JComponent cmp, Object data) {
    // A value that is not a Double fails here with ClassCastException, while null passes the cast.
    writeField((NumericTextField)cmp, (Double)data);
  }

  @Override
  protected JComponent createComponent() {
    return createField();
  }
}
