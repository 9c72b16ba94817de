/*
 * Holds smoothing settings and applies them by wrapping a 2D property map or a 3D result grid in
 * smoothing layers. The settings are the x, y and z widths, a tolerance, and the clamped and
 * wrapped flags. Before each smoothing object is built, toCellUnits converts every width into its
 * axis's own units and step. When wrapped is set, the input is inverted before smoothing and the
 * output is inverted back, so the smoothing operates on inverted values. getMemento and toMemento
 * save the state through a memento.
 */
package com.valrinix.earth.geostat;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.properties.AbstractProperty2;
import com.valrinix.earth.properties.FixedDimensionResult;
import com.valrinix.earth.properties.source.GridPropertySource;
import com.valrinix.earth.properties.process.math.CachedSmoothingProperty;
import com.valrinix.earth.properties.process.math.InversePropertyWrapper;
import com.valrinix.earth.propertymap.AbstractPropertyMap2;
import com.valrinix.earth.propertymap.AveragedPropertyMap;
import com.valrinix.earth.propertymap.InversePropertyMap;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.earth.propertymap.SmoothedPropertyMap;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.SI;

public class SmoothingParameters implements MementoProvider {
public SmoothingParameters( boolean clamped, boolean wrapped, double xSmoothing, double ySmoothing, double zSmoothing, double tolerance) {
		configure(clamped, wrapped, xSmoothing, ySmoothing, zSmoothing, tolerance);
	}
	public SmoothingParameters(boolean clamped, boolean wrapped, double xSmoothing, double ySmoothing, double tolerance) {
		// The five-argument form fixes the z width at 3.
		configure(clamped, wrapped, xSmoothing, ySmoothing, 3, tolerance);
	}
	public void configure( boolean clamped, boolean wrapped, double xSmoothing, double ySmoothing, double zSmoothing, double tolerance) {
		this.clamped = clamped;
		this.wrapped = wrapped;
		this.xSmoothing = xSmoothing;
		this.ySmoothing = ySmoothing;
		this.zSmoothing = zSmoothing;
		this.tolerance = tolerance; 
	}
	public SmoothingParameters() {
		// Defaults: neither clamped nor wrapped, x and y widths of 7, a z width of 3 and a
		// tolerance of 98.
		this(false, false, 7, 7, 3, 98);
	}
	public double getXSmoothing() {
		return xSmoothing;
	}
	public double getYSmoothing() {
		return ySmoothing;
	}
	public double getZSmoothing() {
		return zSmoothing;
	}
	public double getTolerance() {
		return tolerance;
	}
	public boolean getClamped() {
		return clamped;
	}
	public boolean getWrapped() {
		return wrapped;
	}
	public SmoothingParametersMemento toMemento() throws SerialisationException { return (SmoothingParametersMemento) Memento.getForInstance(this, SmoothingParametersMemento.class); }
	@Override public String toString() {
		return new ReflectionToStringBuilder(this).toString();
	}
	public PropertyMap2 applyToPropertyMap(PropertyMap2 propertyMap) {
		PropertyMap2 map = propertyMap;
		if (wrapped) {
			map = new InversePropertyMap(map);
		}
		final Extent2 outer = map.getExtents();
		AbstractPropertyMap2 base;
		// The choice looks only at axis 0. A UTM easting or northing first axis gets
		// SmoothedPropertyMap; any other dimension gets AveragedPropertyMap, which is the only one
		// of the two that also receives the tolerance.
		if ((((Extent) outer.get(0)).getDimension().equals(Dimension2.CMP_UTM_X) || ((Extent) outer.get(0)).getDimension().equals(Dimension2.CMP_UTM_Y))) {
			base = new SmoothedPropertyMap(map, toCellUnits(outer, 0, this.xSmoothing), toCellUnits(outer, 1, this.ySmoothing));
		}
		else {
			base = new AveragedPropertyMap(map, toCellUnits(outer, 0, this.xSmoothing), toCellUnits(outer, 1, this.ySmoothing), this.tolerance);
		}
		// Inverting again after smoothing restores the original sense of the values, and the
		// second inversion happens only when the input was inverted.
		if (wrapped) {
			base = new InversePropertyMap(base);
		}
		return base;
	}
	public AbstractProperty2 applyToProperties(FixedDimensionResult results) {
		AbstractProperty2 base;
		
		base = new GridPropertySource(results);
		
		if (wrapped) {
			base = new InversePropertyWrapper(base);
		}
		// Extents are read after the optional inversion wrapper, so the widths are converted
		// against the wrapped object's axes.
		final Extent2 outer = base.getExtents();
		double x = toCellUnits(outer, 0, this.xSmoothing);
		double y = toCellUnits(outer, 1, this.ySmoothing);
		// The z width uses extent 2, so the results need at least three extents.
		double z = toCellUnits(outer, 2, this.zSmoothing);
		base = new CachedSmoothingProperty(base, x, y, z,  this.tolerance);
		if (wrapped) {
			base = new InversePropertyWrapper(base);
		}
		return base;
	}
	/**
	 * Built once at class load by passing a literal through prepare and then decode.
	 */
	private final static String errorPrefix = decode(prepare(""));

	/**
	 * Converts a width into the axis's units. Inline and crossline divide by the geometry's x or y
	 * scale; UTM x, UTM y and depth convert from metres; time converts from milliseconds; any
	 * other dimension throws. Only after this conversion is the axis's step applied.
	 */
	private static double toCellUnits(Extent2 extents, int index, double value) {
		Extent dim = (Extent) extents.get(index);
		final CoordinateSystem geometry = extents.getGeometry();
		final Dimension2 dimension = dim.getDimension();
		final double result;
		if (dimension.equals(Dimension2.INLINE)) {
			result = value / geometry.getXScale();
		} else if (dimension.equals(Dimension2.CROSSLINE)) {
			result = value / geometry.getYScale();
		} else if (dimension.equals(Dimension2.CMP_UTM_X) || dimension.equals(Dimension2.CMP_UTM_Y) || dimension.equals(Dimension2.DEPTH)) {
			result = ((Length) Quantity.valueOf(value, SI.METER)).to(dim.getUnit()).getAmount();
		} else if (dimension.equals(Dimension2.TIME)) {
			result = ((Duration) Quantity.valueOf(value, NumberFormatter2.millisecond)).to(dim.getUnit()).getAmount();
		} else {
			// The message is errorPrefix followed by the dimension's string form.
			throw new RuntimeException(errorPrefix+ dimension);
		}
		if (dim.isContinuousFlag()) {
			return result;
		} else {
			final double increment = dim.getIncrement();
			// Discrete axes round up to a whole number of increments. Example: a converted width
			// of 7 on an axis with increment 2 becomes ceil(3.5) * 2 = 8.
			return Math.ceil(result/increment)*increment;
		}
	}
	private boolean clamped;
	private boolean wrapped;
	private double xSmoothing;
	private double ySmoothing;
	private double zSmoothing;
	private double tolerance;
	@Override
	public Memento getMemento() throws SerialisationException {
		return toMemento();
	}

	// string de-obfuscation helpers
	private static char[] prepare(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x72;
		}
		return cs;
	}

	/**
	 * XORs each character with one of five keys, picked by the index modulo 5, and interns the
	 * result; prepare adds one extra XOR only when its input is a single character.
	 */
	private static String decode(char[] cs) {
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 125;
					break;
				case 1:
					key = 33;
					break;
				case 2:
					key = 125;
					break;
				case 3:
					key = 19;
					break;
				default:
					key = 114;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}}
