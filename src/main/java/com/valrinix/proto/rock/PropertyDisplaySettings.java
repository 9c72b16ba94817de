/*
 * Holds the observable display options of the rock property views and formats property values in
 * the chosen unit system. The formatters treat incoming values as base-unit values and convert
 * them through getUnits, which reads unitSystem on each call, so output follows any change of unit
 * system. Display ranges per property type are kept in a synchronized EnumMap seeded from
 * PropertyType.defaultDisplayRanges; setDisplayRange and ensureDisplayRange add entries or update
 * existing ones. A ValueSyncListener is attached to unitSystem in the constructor.
 */
package com.valrinix.proto.rock;

import static com.valrinix.earth.properties.PropertyType.*;
import static com.valrinix.earth.properties.Statistic2.StandardDeviation;

import com.valrinix.earth.properties.DisplaySettings;
import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.Statistic2;
import com.valrinix.earth.properties.UnitSystem;
import com.valrinix.proto.PropertyPair;
import com.valrinix.proto.PropertyValueProvider;
import com.valrinix.proto.WellPropertyModel;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Range2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.TreeComboBox;
import com.valrinix.util.ui.FontSize;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

import javax.swing.event.ChangeListener;

import org.jscience.physics.units.Unit;

public class PropertyDisplaySettings {

	public final ObservableValue<Boolean> autoScale = new ObservableValue<>(null, false); // auto-scaling of track axis settings
	public final ObservableValue<Integer> trackWidth = new ObservableValue<>(null, 300); // pixel width of the detail chart tracks
	public final ObservableValue<Integer> leftOffset = new ObservableValue<>(null, 0); // pixel increments of horizontal offset
	public final ObservableValue<Integer> topOffset = new ObservableValue<>(null, 0); // pixel increments of vertical offset

	public final ObservableValue<Boolean> visible = new ObservableValue<>(null, false); // visible?
	public final ObservableValue<Boolean> showLegend = new ObservableValue<Boolean>(null, true); // show legend?
	public final ObservableValue<Boolean> showGrid = new ObservableValue<>(null, true); // show grid lines?
	public final ObservableValue<Boolean> inverted = new ObservableValue<>(null, false); // invert the pair axis?
	public final ObservableValue<Boolean> locked = new ObservableValue<>(null, false); // is adding series locked?
	public final ObservableValue<Integer> maxPoints = new ObservableValue<>(null, 200); // total max number of scatter plot items
	public final ObservableValue<Boolean> smoothing = new ObservableValue<>(null, true);
	public final ObservableValue<Boolean> dirty = new ObservableValue<>(null, false); // should the chart be updated?
	public final ObservableValue<Boolean> hidden = new ObservableValue<>(null, false);
	public final ObservableValue<Boolean> antialiased = new ObservableValue<>(null, true);
	public final ObservableValue<Boolean> editable = new ObservableValue<>(null, true); // may the filter table's cells be edited?
	public final ObservableValue<Integer> dividerLocation = new ObservableValue<>(null, 300); // pixel position of the main window's split
	
	/**
	 * Collections.synchronizedMap guards single calls only, so code that iterates over the map
	 * returned by getRanges or rangesOf must lock on it.
	 */
	private final Map<PropertyType, ObservableValue<Range2>> rangesByProperty;
	public final ObservableValue<DisplaySettings> unitSystem = new ObservableValue<DisplaySettings>(null, DisplaySettings.Internal);
	private ChangeListener changeListener;
	
	public PropertyDisplaySettings() {
		boolean stopEarly = RockModel.stopEarly;
		// An EnumMap keyed by PropertyType class rejects null keys.
		rangesByProperty = Collections.synchronizedMap(new EnumMap<PropertyType, ObservableValue<Range2>>(PropertyType.class));
		changeListener = new ValueSyncListener(this);
		for (PropertyType type : (Set<PropertyType>) PropertyType.defaultDisplayRanges.keySet()) {
			// Each type that has a default range gets its own observable, which starts at that
			// default.
			ObservableValue value = new ObservableValue(null, PropertyType.defaultDisplayRanges.get(type));
			rangesByProperty.put(type, value);
			// When RockModel.stopEarly is set, only the first type is seeded and Memento.counter
			// is incremented.
			if (stopEarly) {
				Memento.counter++;
				break;
			}
		}
		unitSystem.addChangeListener(changeListener);
	}

	public String formatValue(final PropertyValueProvider model, final PropertyType type) {
		return formatNumber(type, model.getValue(type));
	}
	
	public String formatNumber(final PropertyType type, final double value) {
		// formatValueOrBlank can return a blank result, and formatWellValueUnit relies on that to
		// detect missing values.
		return NumberFormatter2.formatValueOrBlank(getUnits().convertFromBase(value, type));
	}

	public String formatValueAt(final PropertyValueProvider model, final PropertyType type, final Statistic2 stat) {
		return NumberFormatter2.formatValueOrBlank(getUnits().convertFromBase(model.getValueWithUnit(type, stat), type));
	}
	
	public String formatValueWithUnit(final PropertyValueProvider model, final PropertyType type) {
		// The value and its unit are joined by one space, and the unit comes from the same unit
		// system used for the conversion.
		return NumberFormatter2.formatValueOrBlank(getUnits().convertFromBase(model.getValue(type), type)) + " "
				+ getUnits().getUnit(type);
	}
	
	public String formatValueWithUnitAt(final PropertyValueProvider model, final PropertyType type, final Statistic2 stat) {
		return NumberFormatter2.formatValueOrBlank(getUnits().convertFromBase(model.getValueWithUnit(type, stat), type))
				+ " " + getUnits().getUnit(type);
	}

	/**
	 * An existing entry is updated with setValueNotify so that its listeners see the new range; a
	 * type without an entry gets a new observable holding the range.
	 */
	public void setDisplayRange(final PropertyType type, final Range2 displayRange) {
		ObservableValue value = rangesByProperty.get(type);
		if (value == null) {
			rangesByProperty.put(type, new ObservableValue(null, displayRange));
			if (!RockModel.stopEarly) {
				return;
			}
		}
		value.setValueNotify(displayRange);
	}
	
	public Map<PropertyType, ObservableValue<Range2>> getRanges() {
		return rangesByProperty;
	}

	/**
	 * These static arrays are shared by all instances, and the getters return them directly, so a
	 * caller that writes into an array changes it everywhere.
	 */
	public static final PropertyPair[] velocityPairs = {
		new PropertyPair(PropertyType.TVDBML, PropertyType.PVelocity),
		new PropertyPair(PVelocity, SVelocity),
		new PropertyPair(PVelocity, Porosity),
		new PropertyPair(PVelocity, Density)
	};
	
	public PropertyPair[] getVelocityPairs() {
		return velocityPairs;
	}

	public static final PropertyPair[] impedancePairs = {
		new PropertyPair(TVDBML, PImpedance),
		new PropertyPair(TVDBML, SImpedance),
		new PropertyPair(TVDBML, VpOverVs),
		new PropertyPair(TVDBML, PoissonRatio)
	};

	public PropertyPair[] getImpedancePairs() {
		return impedancePairs;
	}

	public static final PropertyPair[] biotPairs = {
		new PropertyPair(TVDBML, Biot),
		new PropertyPair(TVDBML, BiotSquaredOverPhi)
	};

	public PropertyPair[] getBiotPairs() {
		return biotPairs;
	}
	
	public UnitSystem getUnits() {
		// unitSystem starts at DisplaySettings.Internal, and this cast assumes it never holds
		// null.
		return ((DisplaySettings) unitSystem.getValue()).units;
	}
	
	/**
	 * @param type - the type
	 * @return the default display range for property type
	 */
	public Range2 getDisplayRange(PropertyType type) {
		// Gives the default range converted into the current units, not the range stored in
		// rangesByProperty.
		return getUnits().convertRange((Range2) PropertyType.defaultDisplayRanges.get(type), type);
	}

	/**
	 * Ensure display range exists
	 * @param type - property type
	 */
	public void ensureDisplayRange(final PropertyType type) {
		// Any range already stored for the type is replaced by the converted default; if that
		// leaves no entry or a null value, as for a type without a default, the range -1 to 1 is
		// stored instead.
		Range2 range = getDisplayRange(type);
		if (type != null) {
			setDisplayRange(type, range);
		}
		if (getRanges().get(type) == null || getRanges().get(type).getValue() == null) {
			setDisplayRange(type, new Range2(-1.0, 1.0));
		}
	}
    
    /**
     * Sets size, colours, font and border of a text field
     * @param tree
     */
    public void styleTextField(final TreeComboBox tree) {
    	int h = 18;
    	// A width of 9999 lets layouts stretch the field horizontally, while its height is capped
    	// at 18 pixels.
    	tree.setMaximumSize(new Dimension(9999, h));
    	tree.setBackground(Color.WHITE);
    	tree.setForeground(Color.blue);
    	tree.setFont(FontSize.NORMAL.getFontUnderlined());
    	tree.setBorder(null);
    }

	public String formatWellValue(final WellPropertyModel wellModel, final PropertyType type) {
		// A null unit selects the current unit system's unit for the type.
		return formatWellValueUnit(wellModel, type, null);
	}
	
	public String formatWellValueUnit(final WellPropertyModel wellModel, final PropertyType type, final Unit<?> inputUnit) {
		// Both the mean and the standard deviation are converted from METRIC into targetUnit, so
		// the well model's values are read as metric.
		final Unit<?> targetUnit = inputUnit == null ? getUnits().getUnit(type) : inputUnit;
		final String mean = NumberFormatter2
		.formatValueOrBlank(UnitSystem.METRIC
				.convertValue(wellModel.getValue(type), type, targetUnit));
		final String error = NumberFormatter2
		.formatValueOrBlank(UnitSystem.METRIC
				.convertValue(wellModel.getValueWithUnit(type, StandardDeviation), type, targetUnit));
		// If both parts are blank the result is empty; if only the error is blank, the first
		// format gets the mean and the unit; otherwise the second format gets the mean, the error
		// and the unit, even when only the mean is blank.
		if (mean.isEmpty() && error.isEmpty()) {
			return "";
		} else if (error.isEmpty()) {
			return String.format(strings[0], mean, targetUnit);
		} else {
			return String.format(strings[1], mean, error, targetUnit);
		}
	}

	@SuppressWarnings("rawtypes")
	static Map rangesOf(PropertyDisplaySettings panel) {
		return panel.rangesByProperty;
	}

	private static String[] strings = {
		decode(toCharKey("")),
		decode(toCharKey("")),
	};

	private static char[] toCharKey(String string) {
		char[] charKey = string.toCharArray();
		if (charKey.length == 1) charKey[0] ^= 7;
		return charKey;
	}

	private static String decode(char[] charKey) {
		for (int m = 0, n = charKey.length; m < n; ++m)
			charKey[m] ^= ((m % 5 == 0) ? 101 : (m % 5 == 1) ? 96 : (m % 5 == 2) ? 118 : (m % 5 == 3) ? 66 : 7);
		return new String(charKey).intern();
	}
}
