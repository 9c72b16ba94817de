/*
 * Binds a Quantity value to a QuantityField editor through ComponentBinding. createComponent
 * builds the field from the held value, the decimal count and the unit collection. readComponent
 * and writeComponent cast the generic component and value to QuantityField and Quantity. The
 * one-argument constructor uses one decimal, and the two-argument one asks NumberFormatter2 for
 * units compatible with the starting value.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.ui.components.ComponentBinding;
import com.valrinix.util.ui.components.QuantityField;

import java.util.Collection;

import javax.swing.JComponent;

import org.jscience.physics.quantities.Quantity;

public class QuantityComponentField extends ComponentBinding
{
  private final int decimals;
  private final Collection units;

  public QuantityComponentField(Quantity value)
  {
    this(value, 1);
  }

  public QuantityComponentField(Quantity value, int decimals, Collection units)
  {
    super(value);
    this.decimals = decimals;
    this.units = units;
  }

  public QuantityComponentField(Quantity value, int decimals) {
    // The offered units are derived from the starting value, so the editor only offers units
    // compatible with that value's kind.
    this(value, decimals, NumberFormatter2.getCompatibleUnits(value));
  }

  protected QuantityField newComponent()
  {
    // Uses the value held by the binding at the moment the component is created.
    return QuantityField.create((Quantity)this.value, this.decimals, this.units);
  }

  protected Quantity readValue(QuantityField o) {
    return o.getQuantity();
  }

  protected void writeValue(QuantityField o, Quantity q) {
    o.setQuantity(q);
  }

  @Override
  protected Object readComponent(JComponent component) {
    // The cast holds only for components produced by createComponent, which always returns a
    // QuantityField.
    return readValue((QuantityField)component);
  }

  @Override
  protected void writeComponent(JComponent component, Object value) {
    writeValue((QuantityField)component, (Quantity)value);
  }

  @Override
  protected JComponent createComponent()
  {
    return newComponent();
  }
  public static boolean enabled;
}
