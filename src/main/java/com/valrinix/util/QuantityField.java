/*
 * Numeric text field tied to an ObservableValue that holds a Quantity. The constructor names the
 * field after the model, limits input to the given minimum and maximum, shows the quantity's
 * current amount, and registers a QuantityChangeListener on the model.
 */
package com.valrinix.util;

import com.valrinix.util.swing.NumericTextField;

import javax.swing.JFormattedTextField;
import javax.swing.event.ChangeListener;

import org.jscience.physics.quantities.Quantity;

final class QuantityField extends NumericTextField
{
QuantityField(JFormattedTextField.AbstractFormatterFactory formatFactory, ObservableValue model, float minimum, float maximum)
{	super(formatFactory);

	this.model=model;
	this.minimum=minimum;
	this.maximum=maximum;
	setName(model.name + nameSuffix);
	setRange(this.minimum, this.maximum, false, true);
	Quantity quantity=(Quantity)model.getValue();
	// A model with no quantity yet leaves the field at its default value rather than failing on
	// the cast result.
	if (quantity!=null) setValue(quantity.getAmount());
	model.addChangeListenerFirst(listener);
}
//--------------------------------------------------------------------------------------------------
final ChangeListener listener=new QuantityChangeListener(this);
final ObservableValue model;
final float minimum; final float maximum;
/**
 * Built once at class load and appended to each model name, so every field's name is derived from
 * its model.
 */
private static String nameSuffix=decodeString(decodeChars(""));
//--------------------------------------------------------------------------------------------------
private static char[] decodeChars(final String str) {
	final char[] carr=str.toCharArray();
	if (carr.length== 1) carr[0]^=0x30;
	return carr;
}

private static String decodeString(final char[] carr) {
	for(int i=0, len=carr.length; i<len; i++) {
		carr[i]^=i%5==0 ? 'U' : i%5==1 ? 't' : i%5==2 ? 7 : i%5==3 ? 'e' : '0';
	}
	return new String(carr).intern();
}
}
