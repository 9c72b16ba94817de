/*
 * Turns a quantity stored in base units into display text. It reads the current DisplaySettings,
 * converts the quantity into that unit system for the fixed property type, and appends a space and
 * the unit symbol. The change sources go to the Thunk superclass, and compute hands back the
 * description.
 */
package com.valrinix.proto.rock;

import com.valrinix.earth.properties.DisplaySettings;
import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.UnitSystem;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;

class ValueDescriptionThunk extends Thunk {
	ValueDescriptionThunk(UnitConversionField owner, ChangeSource changesources[],
			ObservableValue settingsValue, ObservableValue quantityValue,
			PropertyType propertyType) {
		super(changesources);
		this.owner = owner;
		this.settingsValue = settingsValue;
		this.quantityValue = quantityValue;
		this.propertyType = propertyType;
	}

	protected String describeValue() {
		// Both values are read at the time of each call, so the text reflects the units selected
		// at that moment.
		DisplaySettings displaysettings = (DisplaySettings) settingsValue
				.getValue();
		UnitSystem unitsystem = displaysettings.units;
		return (new StringBuilder())
				.append(
						unitsystem.convertFromBase(((Double) quantityValue
								.getValue()).doubleValue(), propertyType))
				.append(" ").append(unitsystem.getUnit(propertyType))
				.toString();
	}

	@Override
	protected Object compute() {
		return describeValue();
	}

	final UnitConversionField owner;

	final ObservableValue settingsValue;

	final ObservableValue quantityValue;

	final PropertyType propertyType;
}
