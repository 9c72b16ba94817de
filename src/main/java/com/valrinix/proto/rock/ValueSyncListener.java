package com.valrinix.proto.rock;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.UnitSystem;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Range2;

import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Re-expresses the stored property ranges in the current unit system whenever the settings change.
 * The ranges are first converted back to base units using the previously applied unit system.
 */
class ValueSyncListener implements ChangeListener {

	final PropertyDisplaySettings parent;
	UnitSystem lastState;
	
	ValueSyncListener(PropertyDisplaySettings parentSettings) {
		parent = parentSettings;
		lastState = null;
	}
	
	@Override
	public void stateChanged(ChangeEvent event) {
		boolean stopEarly = RockModel.stopEarly;
		UnitSystem curState = parent.getUnits();
		for (PropertyType type: (Set<PropertyType>) PropertyDisplaySettings.rangesOf(parent).keySet()) {
			ObservableValue obj = (ObservableValue) PropertyDisplaySettings.rangesOf(parent).get(type);
			Range2 value = (Range2) obj.getValue();
			if (lastState != null)
				value = new Range2(lastState.convertToBase(value.getMin(), type),
									lastState.convertToBase(value.getMax(), type));
			value = curState.convertRange(value, type);
			
			
			obj.setValueNotify(value);
			if (stopEarly)
				break;
		}
		
		lastState = curState;
	}

}
