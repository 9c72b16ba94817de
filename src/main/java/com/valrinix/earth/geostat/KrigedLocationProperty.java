/*
 * Presents a property map whose values come from a source map where the source is defined, and
 * otherwise from a kriging predictor held per thread. The two-map constructor requires the new
 * extents to share the source's centre, and wraps the source's sample points in a
 * KrigSolverHolder. The sample-point constructor has no source and wraps the given points in a
 * KrigSolverHolderCopy. interpolate tries the source first, then converts easting and northing
 * through the frame to UTM x and y, and takes the predictor's first predicted value.
 */
package com.valrinix.earth.geostat;

import com.valrinix.earth.propertymap.PropertyWorkflowClass;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.UTMXYSurfaceCS;
import com.valrinix.earth.location.ilcl.LocationPoint;
import com.valrinix.earth.propertymap.AbstractPropertyMap2;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.lib.math.kriging.KrigingPredictor2;
import com.valrinix.lib.math.kriging.SamplePoints;

import org.apache.commons.lang.NotImplementedException;
import org.jscience.physics.units.Unit;

public class KrigedLocationProperty extends AbstractPropertyMap2 {

	public KrigedLocationProperty(PropertyMap2 source) {
		this(source.getExtents(), source);
	}
	public KrigedLocationProperty(Extent2 extents, PropertyMap2 source) {
		super(extents, source.getName(), source.getWorkflowClass(), source.getUnit());
		this.source = source;
		// Only a matching centre is accepted; extents with a different centre raise
		// NotImplementedException carrying errorMessage.
		if (!extents.getCentre().equals(source.getExtents().getCentre()))
			throw new NotImplementedException(errorMessage);
		final SamplePoints points = source.getX();
		this.krigingHolder = new KrigSolverHolder(this, points);
	}
	public KrigedLocationProperty(Extent2 extent2, SamplePoints pointData,
			String name, PropertyWorkflowClass propertyType, Unit unit) {
		super(extent2, name, propertyType, unit);
		this.source = null;
		this.krigingHolder = new KrigSolverHolderCopy(this, pointData);
	}
	@Override
	public double interpolate(double easting, double northing) {
		// Locks on this instance, so concurrent interpolate calls on one object run one at a time
		// even though each thread reads its own predictor.
		synchronized(this) {
			if (source != null) {
				double base = this.source.valueAt(new double[]{easting, northing});
				// A NaN from the source marks an undefined point and falls through to kriging; any
				// other source value is returned unchanged.
				if (!Double.isNaN(base)) {
					return base;
				}
			}
			final LocationPoint asCoordinate = this.getFrame().toCoordinate(easting, northing);
			double x = UTMXYSurfaceCS.getInstance().getXOrdinate(asCoordinate);
			double y = UTMXYSurfaceCS.getInstance().getYOrdinate(asCoordinate);
			// predict returns sample points, and only the first value is used.
			return ((KrigingPredictor2)krigingHolder.get()).predict(x, y).values[0];
		}
	}
	
	private final PropertyMap2 source;
	/**
	 * Raw ThreadLocal: get returns the calling thread's own value, supplied by whichever holder
	 * subclass the constructor chose.
	 */
	private final ThreadLocal krigingHolder;
	private final static String errorMessage = decode(prepare(""));

	// string de-obfuscation helpers
	private static char[] prepare(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x12;
		}
		return cs;
	}

	private static String decode(char[] cs) {
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 107;
					break;
				case 1:
					key = 122;
					break;
				case 2:
					key = 3;
					break;
				case 3:
					key = 58;
					break;
				default:
					key = 18;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
}
