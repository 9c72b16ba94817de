/*
 * Holds a fixed table of property values given at construction. computeValue always returns NaN,
 * so any pair not in the table is filled only by the base class's mean derivations and otherwise
 * stays NaN.
 */
package com.valrinix.proto;

import com.valrinix.earth.properties.PropertySpec;
import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.Statistic2;

import java.util.Collection;
import java.util.Iterator;

public class RockPropertyTable extends AbstractRockProperties {

	public RockPropertyTable(NamedCurve host, PropertySpec[] items) {
		// Each spec is stored under its property with its range as the statistic, and a later spec
		// for the same pair overwrites an earlier one. The loop stops after the current entry once
		// breakFlag is nonzero.
		for (int i = 0, length = items.length; i < length; i++) {
			PropertySpec item = items[i];
			storeValue(item.property, item.range, item.value);
			if (breakFlag != 0) {
				break;
			}
		}
		// The host must also be an ObservableModelList or the cast throws, and a null host makes
		// setHandle throw.
		setHandle((ObservableModelList) host);
	}

	public RockPropertyTable(NamedCurve host, Collection items) {
		// Loads the same way as the array constructor, for any collection of PropertySpec.
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			PropertySpec item = (PropertySpec) iterator.next();
			storeValue(item.property, item.range, item.value);
			if (breakFlag != 0) {
				break;
			}
		}
		setHandle((ObservableModelList) host);
	}

	@Override
	protected double computeValue(PropertyType p, Statistic2 s) {
		return Double.NaN;
	}

}
