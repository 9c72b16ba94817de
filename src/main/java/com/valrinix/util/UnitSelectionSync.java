/*
 * Keeps a UnitComboBox showing the unit of the Quantity its source holds, and selects it again
 * whenever the source changes.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jscience.physics.quantities.Quantity;

class UnitSelectionSync
	implements ChangeListener
{
	final UnitComboBox comboBox;

	UnitSelectionSync(UnitComboBox unitcombobox)
	{
		comboBox = unitcombobox;
	}

	@Override
	public void stateChanged(ChangeEvent changeevent)
	{
		// The value is cast to Quantity, so a null value throws NullPointerException and any other
		// type throws ClassCastException.
		comboBox.setSelectedItem(((Quantity)comboBox.source.getValue()).getUnit());
	}
}
