/*
 * Holds the curve selection for one well. It keeps a source copy of the well and a working copy
 * whose depth curve is converted to metric length, plus a depth and a reference depth. Two
 * synchronized EnumMaps keyed by PropertyType store the chosen mnemonic and the metric-converted
 * curve for each property. update applies a whole selection through applyCurve and fires a single
 * WELL_CHANGED property change when anything differed.
 */
package com.valrinix.proto;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.UnitSystem;
import com.valrinix.earth.seismic.Flags;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.log.Well;
import com.valrinix.util.ValidationException;

import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.logging.Logger;

import org.jscience.physics.units.Unit;

public class WellLogModel extends PropertyChangeSupport {
	/**
	 * Property name of the event fired by update; listeners can subscribe to it by name through
	 * PropertyChangeSupport.
	 */
	public final static String WELL_CHANGED = decodeString(toXorChars(""));

	/**
	 * Mnemonic last chosen per property; a value may be null after a property is cleared.
	 */
	private Map stringValues = Collections.synchronizedMap(new EnumMap(PropertyType.class));
	/**
	 * Converted curve per property; a null value marks a mnemonic that was not found in the
	 * working well.
	 */
	private Map curves = Collections.synchronizedMap(new EnumMap(PropertyType.class));
	private double depth;
	private double referenceDepth;
	private Well workingLog;
	private Well sourceLog;

	public WellLogModel(Well log) {
		// PropertyChangeSupport reports this label object as the source of every event.
		super(labels[4]); 
		setLog(log);
	}

	// keeps an untouched copy and a working copy whose primary curve is converted to metric length
	void setLog(Well well) {
		// Cleared first, so a null well leaves no working copy while sourceLog keeps any earlier
		// well.
		workingLog = null;
		if (well == null) {
			return;
		}

		// Two separate copies, so converting units in the working copy leaves the source copy as
		// loaded.
		sourceLog = new Well(well);
		workingLog = new Well(well);

		LogCurve md = workingLog.getPrimaryCurve();
		Unit mdUnit = UnitSystem.METRIC.getLengthUnit();
		// A primary curve whose unit is not a length, such as a time unit, raises
		// ValidationException with the well name and the unit in the message.
		if (!md.getUnit().isCompatible(mdUnit)) {
			throw new ValidationException(well.getHeader().getName() + labels[6] + md.getUnit() + labels[5]);
		}
		md.convertTo(mdUnit);
		// The depth curve is registered under MD like any other selected property.
		stringValues.put(PropertyType.MD, md.getMnemonic().toText());
		curves.put(PropertyType.MD, md);

	}

	/**
	 * Converts values when the units are compatible; otherwise it only assigns the new unit and
	 * leaves the numbers as they were.
	 */
	private void convertCurve(LogCurve curve, Unit u) {
		if (curve == null) {
			return;
		}
		if (curve.getUnit().isCompatible(u)) {
			curve.convertTo(u);
			if (!WellLogTrack.strictMode) {
				return;
			}
		}
		curve.setUnit(u);
	}

	/**
	 * Null when no curve is stored for the type.
	 */
	public Flags getCurve(PropertyType type) {
		return (Flags) curves.get(type);
	}

	public void setDepth(double depth) {
		this.depth = depth;
	}

	public void setReferenceDepth(double referenceDepth) {
		this.referenceDepth = referenceDepth;
	}

	public double getDepth() {
		return depth;
	}

	public double getReferenceDepth() {
		return referenceDepth;
	}

	/**
	 * Returns the source copy, the same object as getSourceLog.
	 */
	public Well getLog() {  
		return sourceLog;
	}

	public String getStringValue(PropertyType curveName) {
		return (String) stringValues.get(curveName);
	}

	public Well getSourceLog() {
		return sourceLog;
	}

	/**
	 * Returns the live synchronized map, so callers see later updates and can change it.
	 */
	public Map<PropertyType, String> getValues() {
		return stringValues;
	}

	/**
	 * minumumDepth is stored as depth and maximumDepth as referenceDepth. The flags are ORed so
	 * that all six curves are applied even after an earlier step reports a change, and the event
	 * then fires once with null old and new values.
	 */
	public void update(double minumumDepth, double maximumDepth, String referenceDepthMnemonic, String pSlownessMnemonic, String sSlownessMnemonic,
			String densityMnemonic, String matrixDensityMnemonic, String porosityMnemonic) {
		boolean b = false;
		b |= (depth != minumumDepth);
		depth = minumumDepth;
		b |= (referenceDepth != maximumDepth);
		referenceDepth = maximumDepth;
		b |= applyCurve(PropertyType.TVDSS, referenceDepthMnemonic);
		b |= applyCurve(PropertyType.SSlowness, sSlownessMnemonic);
		b |= applyCurve(PropertyType.PSlowness, pSlownessMnemonic);
		b |= applyCurve(PropertyType.Density, densityMnemonic);
		b |= applyCurve(PropertyType.MatrixDensity, matrixDensityMnemonic);
		b |= applyCurve(PropertyType.Porosity, porosityMnemonic);
		if (b) {
			firePropertyChange(WELL_CHANGED, null, null);
		}
	}

	/**
	 * Records the mnemonic, then updates the curve map. It returns false only when both the stored
	 * curve and the new mnemonic are null, so re-applying the same mnemonic still reports a
	 * change. A null mnemonic over an existing curve removes that curve and returns true.
	 */
	private boolean applyCurve(PropertyType property, String newValue) {
		stringValues.put(property, newValue);
		LogCurve old = (LogCurve) curves.get(property);
		if (old != null || newValue != null) {
			if (newValue == null) {
				curves.remove(property);
				return true;
			}
			if (workingLog != null) {
				LogCurve curve = workingLog.getCurveByMnemonic(newValue);
				if (curve != null) {
					// A curve whose unit does not fit the property's metric unit is dropped with a
					// warning.
					if (!curve.getUnit().isCompatible(UnitSystem.METRIC.getUnit(property))) { 
						Logger.getLogger(getClass().getName()).warning(labels[1] + curve + labels[3] + property + labels[0]);
						curves.remove(property);
						return true;
					}
					LogCurve craw = curve;
					// Converted on a copy, so the curve in the working well keeps its own unit.
					curve = new LogCurve(craw);
					convertCurve(curve, UnitSystem.METRIC.getUnit(property));
					curves.put(property, curve);
					if (!WellLogTrack.strictMode) {
						return true;
					}
				}
				// Reached when the mnemonic is not found in the working well; a null entry is
				// stored for the property.
				System.out.println(labels[2] + newValue); //$NON-NLS-1$
				curves.put(property, null);
			}
			return true;
		}
		return false;
	}

	/**
	 * True once a non-null well has been set, since getLog returns sourceLog.
	 */
	public boolean hasLog() {
		return getLog() != null;
	}
	static private String[] labels; 
	static {
		// Filled at class load, before any constructor runs, because the constructor reads index
		// 4.
		labels = new String[7];
		labels[0] = decodeString(toXorChars("")); //[0]
		labels[1] = decodeString(toXorChars("")); //[1]
		labels[2] = decodeString(toXorChars("")); //[2]
		labels[3] = decodeString(toXorChars("")); //[3]
		labels[4] = decodeString(toXorChars("")); //[4]
		labels[5] = decodeString(toXorChars("")); //[5]
		labels[6] = decodeString(toXorChars("")); //[6]
	}

	/**
	 * Only a one-character input is XORed with 0x47 here.
	 */
	private static char[] toXorChars(String str) {
		char[] values = str.toCharArray();
		if (values.length == 1) {
			values[0] ^= 0x47;
     	} 
		return values;
	}
	/**
	 * XORs each char in place with a key picked by index modulo 5 and interns the result.
	 */
	private static String decodeString(char[] values) {
		for (int i = 0, length = values.length; i < length; i++) {
			values[i] ^= i % 5 == 0 ? 0x30 : (i % 5 == 1 ? 0x67 : (i % 5 == 2 ? 0x39 : (i % 5 == 3 ? 0x71 : 0x47)))  ;
		}
		return new String(values).intern();    
	} 
}
