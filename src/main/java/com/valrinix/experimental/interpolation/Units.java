/*
 * Parses unit and kind codes into CurveProvider values, builds axes, and finds converters between
 * units. parse first asks UNIT_CONVERTER and then tests a fixed sequence of known constants with
 * matches, where the first match wins. It then falls back to parseWithUnit and finally
 * NULL_PROVIDER. Distance and length codes take their unit from an optional argument, not from the
 * text. Instances act as a CurveProvider whose name, code and label all come from toString.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.CrosslineType;
import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.EpType;
import com.valrinix.experimental.InlineOption;
import com.valrinix.experimental.NoneType;
import com.valrinix.experimental.NullEntry;
import com.valrinix.experimental.NullNode;
import com.valrinix.experimental.dugio.MeterUnit;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.RegularAxis;
import com.valrinix.experimental.seismic.DefaultUnitMarker;
import com.valrinix.experimental.seismic.AngleUnit;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.EmptyUnit;
import com.valrinix.experimental.seismic.HcsSeismicType;
import com.valrinix.experimental.seismic.HeaderUnit;
import com.valrinix.experimental.seismic.LengthUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.NullSeismicType;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicMarkerType;
import com.valrinix.experimental.seismic.TracrType;
import com.valrinix.experimental.seismic.UnspecifiedSeismicType;
import com.valrinix.romulus.SegyHeaderField2;

import fj.F;

import javax.measure.converter.UnitConverter;
import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

import org.apache.commons.lang.NotImplementedException;

public class Units implements CurveProvider {
	
	/**
	 * parse calls UNIT_CONVERTER with the raw code before any other test.
	 */
	public static final F SOURCE_CONVERTER = new StringConverter();
	public static final F UNIT_CONVERTER = new KindLookup();
	/** The metre, the unit the distance axes of the views measure in. */
	public static final DistanceUnit METRE = DistanceUnit.METRE;
		
	/**
	 * Protected so that only subclasses create instances.
	 */
	protected Units(){
		
	}
	
	
	@Override
	public CurveProvider getSystem() {
		return this;
	}
	
	
	/**
	 * Uses an increment of 1.
	 */
	public static LinearAxis createGrid(CurveProvider name, int minimum, int maximum) {
		return createGrid(name, minimum, maximum, 1);
	}
	
	public static LinearAxis createGrid(CurveProvider name, int minimum, int maximum, int increment) {
		return new LinearAxis(name, minimum, maximum, increment);
	}
	
	
	public static Axis2 createFloatGrid(CurveProvider name, float minimum, float maximum, int count) {
		return Axis2.ofCount(name, minimum, maximum, count);
	}
	
	
	public static RegularAxis createDoubleGrid(CurveProvider name, double minimum, double maximum, int count) {
		return RegularAxis.ofCount(name, minimum, maximum, count);
	}
	
	
	/**
	 * The same object on both sides gives the identity converter. If either side is not UnitAware,
	 * or their units are incompatible, the result is null, so callers must check for null.
	 */
	public static UnitConverter converterBetween(CurveProvider source, CurveProvider target) {
		if (source == target) {
			return UnitConverter.IDENTITY;
		}
		
		if (!(source instanceof UnitAware)) {
			return null;
		}
		
		if (!(target instanceof UnitAware)) {
			return null;
		}
		
		final Unit sourceUnit = ((UnitAware)source).getMeasureUnit();
		final Unit targetUnit = ((UnitAware)target).getMeasureUnit();
		
		if (!sourceUnit.isCompatible(targetUnit)) {
			return null;
		}
		
		return sourceUnit.getConverterTo(targetUnit);
	}
	
	
	/**
	 * A null unit gives a null name.
	 */
	public static String nameOf(CurveProvider unit) {
		if (unit == null) {
			return null;
		} else {
			return unit.getCode();
		}
	}
	
	public static CurveProvider parse(String code) {
		return parse(code, (MeterUnit)null);
	}
	
	
	/**
	 * Tests run in a fixed order and the first match wins, so adding a constant in the middle can
	 * change results. A metre or foot code is resolved by u rather than by s. A foot code with a
	 * null u, or with u in metres, gives DistanceUnit.METRE.
	 */
	public static CurveProvider parse(String s, MeterUnit u) {
		// UNIT_CONVERTER must return a SeismicKind or null, or the cast throws ClassCastException.
		final SeismicKind k = (SeismicKind) UNIT_CONVERTER.f(s);
		if (k instanceof HeaderUnit) {
			return k;
		}
		
		// This check comes after the UNIT_CONVERTER lookup, so a null code is first offered to
		// that converter.
		if (s == null) {
			return NULL_PROVIDER;
		}
		
		Unit uu = null;
		if (u != null) {
			uu = u.getUnit();
		}
		if (!DistanceUnit.METRE.matches(s) && !DistanceUnit.FOOT.matches(s)) {
			if (InlineOption.EMPTY.matches(s)) {
				return InlineOption.EMPTY;
			} else if (CrosslineType.INSTANCE.matches(s)) {
				return CrosslineType.INSTANCE;
			} else if (ModelHolder.primary.matches(s)) {
				return ModelHolder.primary;
			} else if (ModelHolder.secondary.matches(s)) {
				return ModelHolder.secondary;
			} else if (MillisecondUnit.INSTANCE.matches(s)) {
				return MillisecondUnit.INSTANCE;
			} else if (com.valrinix.experimental.LengthUnit.METRE.matches(s)) {
				return com.valrinix.experimental.LengthUnit.METRE;
			} else if (EpType.EMPTY.matches(s)) {
				return EpType.EMPTY;
			} else if (NullNode.NONE.matches(s)) {
				return NullNode.NONE;
			} else if (NoneType.INSTANCE.matches(s)) {
				return NoneType.INSTANCE;
			} else {
				// Codes that none of the constants above recognise go to parseWithUnit without the
				// unit. NONE becomes NULL_PROVIDER.
				final SeismicKind kind = parseWithUnit(s, uu);
				if (kind != SeismicKind.NONE) {
					return kind;
				} else {
					return NULL_PROVIDER;
				}
			}
		} else if (uu != null && !uu.equals(SI.METRE)) {
			if (uu.equals(NonSI.FOOT)) {
				return DistanceUnit.FOOT;
			}
			return new DistanceUnit(uu);
		} else {
			return DistanceUnit.METRE;
		}
	}
	
	
	public static SeismicKind parseSimple(String s) {
		return parseWithUnit(s, (Unit)null);
	}
	
	/**
	 * Works like parse, but with the LengthUnit and seismic kinds imported above, which are
	 * distinct from the fully qualified LengthUnit parse tests. A null code gives NONE. A metre or
	 * foot code becomes LengthUnit.METRE when u is null or SI metre, LengthUnit.FOOT for feet, and
	 * a new LengthUnit otherwise. Other codes are tested against the constants in order.
	 */
	public static SeismicKind parseWithUnit(String s, Unit u) {
		if (s == null) {
			return SeismicKind.NONE;
		}
		if (!LengthUnit.METRE.matches(s) && !LengthUnit.FOOT.matches(s)) {
			if (DefaultUnitMarker.INSTANCE.matches(s)) {
				return DefaultUnitMarker.INSTANCE;
			} else if (UnspecifiedSeismicType.UNKNOWN.matches(s)) {
				return UnspecifiedSeismicType.UNKNOWN;
			} else if (SeismicMarkerType.DEFAULT.matches(s)) {
				return SeismicMarkerType.DEFAULT;
			} else if (TracrType.INSTANCE.matches(s)) {
				return TracrType.INSTANCE;
	        } else if (NullSeismicType.INSTANCE.matches(s)) {
	            return NullSeismicType.INSTANCE;
	        } else if (AngleUnit.DEGREE.matches(s)) {
	            return AngleUnit.DEGREE;
	        } else if (HcsSeismicType.INSTANCE.matches(s)) {
	            return HcsSeismicType.INSTANCE;
	        } else if (EmptyUnit.INSTANCE.matches(s)) {
	            return EmptyUnit.INSTANCE;
	        } else if (NullEntry.instance.matches(s)) {
	            return NullEntry.instance;
	        } else {
	            return SeismicKind.NONE;
	        }
		} else if (u == null || u.equals(SI.METRE)) {
			return LengthUnit.METRE;
		} else if (u.equals(NonSI.FOOT)) {
			return LengthUnit.FOOT;
		} else {
			return new LengthUnit(u);
		}
	}


	/**
	 * getName, getCode and getLabel all resolve to toString, so a subclass changes all three by
	 * overriding toString.
	 */
	@Override
	public String getName() {
		return toString();
	}

	@Override
	public SegyHeaderField2 getUnit() {		
		throw new NotImplementedException();
	}


	/**
	 * Compares with toString ignoring case. A null name throws NullPointerException.
	 */
	@Override
	public boolean matches(String name) {
		return name.equalsIgnoreCase(toString());
	}
	
	
	@Override
	public String getCode() {
		return toString();
	}
	
	@Override
	public String getLabel() {
		return getCode();
	}

	/**
	 * No description is kept, so this is always null.
	 */
	@Override
	public String getDescription() {
		return null;
	}
	
}
