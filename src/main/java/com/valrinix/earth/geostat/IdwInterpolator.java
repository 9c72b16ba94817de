package com.valrinix.earth.geostat;

import com.valrinix.earth.propertymap.PropertyWorkflowClass;
import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.UTMXYSurfaceCS;
import com.valrinix.earth.location.core.Position;
import com.valrinix.earth.propertymap.AbstractPropertyMap2;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.lib.math.kriging.KrigingPredictor;
import com.valrinix.lib.math.kriging.KrigingPredictor2;
import com.valrinix.lib.math.kriging.DoubleTreeBuilder;
import com.valrinix.lib.math.kriging.SamplePoints;

import org.jscience.physics.units.Unit;

/**
 * Implementation of the PropertyMap2 interface using Inverse Distance weighting, with a search radius.
 * Relies on the underlying PropertyMap2 having the following properties:
 * <ul>
 * <li> the start values of its extents are in UTM metres.
 * <li> if the extents have the sequence flag, then the values are arranged in a grid with <code>dx</code> and <code>dy</code> spacing whose multiple are the x and y step sizes.
 * <li> if the extents do not have the sequence flag, then the values described in the extents must correspond one-to-one with the samples in the properties.
 * </ul>
 *
 */
public class IdwInterpolator extends AbstractPropertyMap2
{
	/**
	 * Predictor supplying the samples near a point.
	 */
	private final KrigingPredictor2 kriging;
	private final double searchRadius;
	private final double threshold;
	private final boolean useThreshold;
	private final double power;

	public IdwInterpolator(Extent2 extents, KrigingPredictor2 kriging, String name, PropertyWorkflowClass type, Unit unit) {
		super(extents, name, type, unit);
		this.kriging = kriging;
		this.power = 2;
		this.threshold = 0;
		this.useThreshold = false;
		this.searchRadius = Math.sqrt(((Extent) extents.get(0)).getSpan() * ((Extent) extents.get(0)).getSpan() + ((Extent) extents.get(1)).getSpan() * ((Extent) extents.get(1)).getSpan());
	}

	public IdwInterpolator(Extent2 extents, KrigingPredictor2 kriging, double power, double distanceThresholdMultiplier, boolean setToNaN) {
		super(extents);
		this.kriging = kriging;
		this.power = power;
		this.threshold = distanceThresholdMultiplier;
		this.useThreshold = setToNaN;
		this.searchRadius = Math.sqrt(((Extent) extents.get(0)).getSpan() * ((Extent) extents.get(0)).getSpan() + ((Extent) extents.get(1)).getSpan() * ((Extent) extents.get(1)).getSpan());
	}
	
	public IdwInterpolator(Extent2 extentConstraints, KrigingPredictor2 kriging)
	{
		this(extentConstraints, kriging, 2, 5, false);
	}
	
	public IdwInterpolator(Extent2 extentConstraints, PropertyMap2 propertyMap)
	{
		super(extentConstraints, propertyMap.getName(), propertyMap.getType(), propertyMap.getUnit());
		SamplePoints krigingData = propertyMap.getX();
		this.kriging = new DoubleTreeBuilder(krigingData, 1,1);
		this.power = 2;
		this.threshold = 0;
		this.useThreshold = false;
		this.searchRadius = 0;
	}
	
	/**
	 * Return a value for the given point, or NaN.
	 *
	 * @param x UTM Easting of the point.
	 * @param y UTM Northing of the point.
	 */
	@Override
	protected double interpolate(double x, double y) 
	{
		int flag = GeostatFlags.mode;
		//interpolant uses location as opposed to coordinate arrays
		Position queryPoint = projection.toCoordinate(x, y);
		
		double queryX = UTMXYSurfaceCS.getInstance().getXOrdinate(queryPoint);
		double queryY = UTMXYSurfaceCS.getInstance().getYOrdinate(queryPoint);
		
		SamplePoints samplePoints = kriging.predict(queryX, queryY);
		if (useThreshold && distanceTo(queryX, queryY, samplePoints, 0) > searchRadius * threshold) return Double.NaN;
			
		
		int n = samplePoints.size();
		if (n == 1) return samplePoints.values[0];
		double sumZ = 0;
		double sumWeights = 0;
		for (int i = 0; i < n; i++) {
			double d = distanceTo(queryX, queryY, samplePoints, i);
			if (d < 0.000001) return samplePoints.values[i]; // we have an exact intersection
			double weight = Math.pow(d, power);
			sumZ +=  samplePoints.values[i] / weight;
			sumWeights += 1d / weight;
			if (flag != 0) break;
		}
		return sumZ / sumWeights;
	}
	
	private double distanceTo(double utmX, double utmY, SamplePoints samplePoints, int i) {
		double sampleX = samplePoints.xs[i];
		double sampleY = samplePoints.ys[i];
		double distance = Math.sqrt((utmX - sampleX) * (utmX - sampleX) + (utmY - sampleY) * (utmY - sampleY));
		return distance;
	}
}
