package com.valrinix.util;

import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.math.units.VolumetricRatio;

import java.util.Iterator;
import java.util.Map;

import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

/**
 * The units that the units section of a rock configuration file gives, by kind: the first unit of
 * the section that is of the kind, or the kind's usual unit where the section gives none.
 */
public final class UnitLookup {

	private UnitLookup() {
	}

	public static Unit getVelocityUnit(Map units) {
		return find(units, SI.METER_PER_SECOND, SI.METER_PER_SECOND);
	}

	public static Unit getDensityUnit(Map units) {
		return find(units, GeophysicsUnits.kilogramPerCubicMeter, GeophysicsUnits.gramPerCubicCentimeter);
	}

	public static Unit getPorosityUnit(Map units) {
		return find(units, Unit.ONE, VolumetricRatio.ratioUnit);
	}

	public static Unit getDepthUnit(Map units) {
		return find(units, SI.METER, SI.METER);
	}

	/** The first unit of {@code units} compatible with {@code kind}, else {@code fallback}. */
	private static Unit find(Map units, Unit kind, Unit fallback) {
		// The map's iteration order decides which unit counts as first when several units of the
		// kind are present.
		for (Iterator i = units.values().iterator(); i.hasNext();) {
			// Every value of the map must be a Unit, or this cast throws ClassCastException.
			Unit unit = (Unit) i.next();
			if (unit.isCompatible(kind))
				return unit;
		}
		// The fallback need not equal the kind: density falls back to gramPerCubicCentimeter and
		// porosity to VolumetricRatio.ratioUnit.
		return fallback;
	}
}
