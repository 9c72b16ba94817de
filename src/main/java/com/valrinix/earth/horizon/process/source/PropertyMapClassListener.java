/*
 * When a new property workflow class is selected, refills the builder's unit combo with the units
 * compatible with that class's unit and then selects the class's own unit.
 */
package com.valrinix.earth.horizon.process.source;

import com.valrinix.earth.propertymap.PropertyWorkflowClass;
import com.valrinix.util.NumberFormatter2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

class PropertyMapClassListener implements ItemListener {

	final PropertyMapSourceBuilder builder;

	PropertyMapClassListener(final PropertyMapSourceBuilder builder) {
		this.builder = builder;
	}

	public void itemStateChanged(final ItemEvent itemevent) {
		final boolean singleEntryMode = FunctionListPanel.singleEntryMode;
		// 1 is ItemEvent.SELECTED; the DESELECTED event for the old item is ignored, so the combo
		// is rebuilt only once per change.
		if (itemevent.getStateChange() == 1) {
			final PropertyWorkflowClass nextClass = (PropertyWorkflowClass) PropertyMapSourceBuilder
					.getPropertyMapClassCombo(builder).getSelectedItem();
			final Vector units = NumberFormatter2.findCompatibleUnits(nextClass.getUnit());
			PropertyMapSourceBuilder.getUnitCombo(builder).removeAllItems();
			for (final Object unitObject : units) {
				PropertyMapSourceBuilder.getUnitCombo(builder).addItem(unitObject);
				// In single-entry mode only the first compatible unit is added.
				if ( singleEntryMode ) {
					break;
				}
			}
			PropertyMapSourceBuilder.getUnitCombo(builder).setSelectedItem(nextClass.getUnit());
		}

	}
}
