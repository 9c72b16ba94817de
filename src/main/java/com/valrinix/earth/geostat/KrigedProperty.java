/*
 * Fills gaps in a source property map by trying three steps in order: the source value itself,
 * then the source value at the clamped coordinates, and only then a kriging prediction. The
 * predictor is built lazily from the boundary samples that toPoint2D collects. The first lookup
 * that reaches kriging therefore scans the whole grid, and later lookups reuse the cached
 * FloatTreeBuilder. getUtmY and interpolate both lock on this instance, which keeps the lazy build
 * from running twice at once.
 */
package com.valrinix.earth.geostat;

import com.valrinix.earth.propertymap.PropertyWorkflowClass;
import cern.colt.list.DoubleArrayList;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.propertymap.AbstractPropertyMap2;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.lib.math.kriging.FloatTreeBuilder;
import com.valrinix.lib.math.kriging.KrigingPredictor2;
import com.valrinix.lib.math.kriging.SamplePoints;
import com.valrinix.util.math.DoubleRange;

import org.apache.commons.lang.NotImplementedException;
import org.jscience.physics.units.Unit;

public class KrigedProperty extends AbstractPropertyMap2 {

	public KrigedProperty(PropertyMap2 source) {
		this(source.getExtents(), source);
	}
	public KrigedProperty(Extent2 extents, PropertyMap2 source) {
		super(extents, source.getName(), source.getWorkflowClass(), source.getUnit());
		this.source = source;
		// Extents whose centre differs from the source's are refused with NotImplementedException.
		if (!extents.getCentre().equals(source.getExtents().getCentre()))
			throw new NotImplementedException(errorMessage);
	}

	/**
	 * Builds the predictor on the first call and returns the same cached instance on every later
	 * call.
	 */
	private synchronized KrigingPredictor2 getUtmY() {
			if (this.kriging == null) {
				final SamplePoints dataPoints = toPoint2D();
				this.kriging = new FloatTreeBuilder(dataPoints, 1, 0);
			}
		return this.kriging;
	}
	
	// collects the defined grid points that border an undefined cell
	public SamplePoints toPoint2D() {
		DoubleArrayList x = new DoubleArrayList();
		DoubleArrayList y = new DoubleArrayList();
		DoubleArrayList z = new DoubleArrayList();
		// Extent 0 supplies the eastings and extent 1 the northings; the casts assume both entries
		// are Extent.
		final DoubleRange eastings = ((Extent) this.extents.get(0)).getSequence();
		final DoubleRange northings = ((Extent) this.extents.get(1)).getSequence();
		for (int i = 0; i < eastings.size(); i++) {
			for (int j = 0; j < northings.size(); j++) {
				final double easting = eastings.valueAtIndex(i);
				final double northing = northings.valueAtIndex(j);
				final double val = this.source.valueAt(new double[]{easting, northing});
				// Only defined cells can become samples; NaN cells are never added themselves.
				if (!Double.isNaN(val)) {
					// The chain tests the previous and next easting and the previous and next
					// northing neighbour, skipping any neighbour beyond the grid edge. The first
					// NaN neighbour leaves its empty branch and drops to the adds below, while a
					// point with no NaN neighbour reaches continue. Example: on a 3x3 grid with
					// only the centre undefined, the four edge midpoints are kept and the four
					// corners are dropped, because diagonals are not checked.
					if (i>0 && Double.isNaN( this.source.valueAt(new double[]{eastings.valueAtIndex(i-1), northing}))) {
					} else if (j>0 && Double.isNaN( this.source.valueAt(new double[]{easting, northings.valueAtIndex(j-1)}))) {
					} else if (i<eastings.size()-1 && Double.isNaN( this.source.valueAt(new double[]{eastings.valueAtIndex(i+1), northing}))) {
					} else if (j<northings.size()-1 && Double.isNaN( this.source.valueAt(new double[]{easting, northings.valueAtIndex(j+1)}))) {
					} else {
						continue;
					}
					x.add(easting);
					y.add(northing);
					z.add(val);
				}
			}
		}
		// The result can be empty, for example when the source has no undefined cells or no
		// defined ones.
		return new SamplePoints(x, y, z);
	}
	public KrigedProperty(Extent2 extent2, SamplePoints pointData,
			String name, PropertyWorkflowClass propertyType, Unit unit) {
		super(extent2, name, propertyType, unit);
		this.source = null;
	}
	@Override
	public double interpolate(double easting, double northing) {
		synchronized(this) {
			// A map built by the sample-point constructor has no source, so interpolate yields NaN
			// for every point.
			if (this.source == null) return Double.NaN;
			double val = this.source.valueAt(new double[]{easting,northing});
			if (!Double.isNaN(val)) {
				return val;
			}
			// Both coordinates go through their axis sequence's clamp and the source is read
			// again; kriging is reached only if this second read is also NaN.
			final double adjustedX = ((Extent) this.extents.get(0)).getSequence().clamp(easting);
			final double adjustedY = ((Extent) this.extents.get(1)).getSequence().clamp(northing);
			val = this.source.valueAt(new double[]{adjustedX, adjustedY});
			if (!Double.isNaN(val)) {
				return val;
			}
			final SamplePoints samplePoints = getUtmY().predict(easting, northing);
			// An empty prediction yields NaN instead of indexing into an empty array.
			return (samplePoints.size()>0) ? samplePoints.values[0] : Double.NaN;
		}
	}
	
	private final PropertyMap2 source;
	private KrigingPredictor2 kriging;
	private final static String errorMessage = decode(prepare(""));

	// string de-obfuscation helpers
	private static char[] prepare(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x19;
		}
		return cs;
	}

	private static String decode(char[] cs) {
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 106;
					break;
				case 1:
					key = 17;
					break;
				case 2:
					key = 123;
					break;
				case 3:
					key = 36;
					break;
				default:
					key = 25;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
}
