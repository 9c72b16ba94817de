/*
 * Base class for geostatistical models that holds the extents, sample points, name, neighbour
 * search options and smoothing parameters, and turns a subclass's raw property into the final one.
 * createPropertyFor calls the subclass's createProperty, wraps the result in a TransformedProperty
 * over the requested domain, applies the smoothing parameters when they ask for clamping, then
 * sets the model name. The neighbourhood interpolator is built lazily from the current samples and
 * neighbour count.
 */
package com.valrinix.earth.geostat;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.SpatialCS;
import com.valrinix.earth.properties.FixedDimensionResult;
import com.valrinix.lib.math.kriging.KrigingPredictor2;
import com.valrinix.lib.math.kriging.NeighborhoodInterpolator;
import com.valrinix.lib.math.kriging.SamplePoints;
import com.valrinix.util.serialisation.MementoProvider;

public abstract class GeostatModel implements MementoProvider {

	public static int mode;
	private Extent2 extents;
	private SamplePoints kriging;
	private String name;
	private NeighbourFindingParameters options =  new NeighbourFindingParameters();
	/**
	 * Default smoothing parameters; applyParams reads only getClamped and applyToProperties from
	 * them.
	 */
	private SmoothingParameters params = new SmoothingParameters(false, false, 100, 100, 100, 98);
	private KrigingPredictor2 interpolator;
	
	public GeostatModel(Extent2 extents, SamplePoints kriging){
		this.extents = extents;
		this.kriging = kriging;
	}
	
	public abstract FixedDimensionResult createProperty();

	/**
	 * Uses the model's own extents as the domain.
	 */
	public FixedDimensionResult getProperty(){
		return createPropertyFor(extents);
	}
	

	public FixedDimensionResult createPropertyFor(Extent2 domain) {
		FixedDimensionResult valueProperty = createProperty();
		// The domain wrap comes before the smoothing step, so applyParams receives the
		// domain-wrapped property rather than the raw one.
		FixedDimensionResult clampedProperty = new TransformedProperty(domain, valueProperty);
		FixedDimensionResult applyParams = applyParams(clampedProperty);
		applyParams.setName(getName());
		return applyParams;
	}

	public Extent2 getExtents() {
		return extents;
	}

	public void setExtents(Extent2 extents) {
		this.extents = extents;
	}

	public SamplePoints getKriging() {
		return kriging;
	}

	public void setKriging(SamplePoints kriging) {
		this.kriging = kriging;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public NeighbourFindingParameters getOptions() {
		return options;
	}

	public void setOptions(NeighbourFindingParameters options) {
		this.options = options;
	}

	public SmoothingParameters getParams() {
		return params;
	}

	public void setParams(SmoothingParameters params) {
		this.params = params;
	}

	protected KrigingPredictor2 getInterpolator() {
		// Built once on first use, so later changes to the samples or neighbour count are not
		// picked up; setInterpolator(null) makes the next call rebuild it.
		if( interpolator==null){
			int neighbourCount = getOptions().getNeighbourCount();
			interpolator = new NeighborhoodInterpolator(getKriging(), neighbourCount, true);
		}
		return interpolator;
	}

	public void setInterpolator(KrigingPredictor2 interpolator) {
		this.interpolator = interpolator;
	}

	protected FixedDimensionResult applyParams(FixedDimensionResult clampedProperty) {
		// A null parameter set, or one without clamping, returns the property unchanged.
		if(getParams() != null && getParams().getClamped()){
			return getParams().applyToProperties(clampedProperty);
		}
		return clampedProperty;
	}

	/**
	 * Get the default extents of this model, chosen from the dimension of the base surface.
	 */
	protected Extent2 getDefaultExtents() {
		// A DEPTH base surface yields the default time extents, and any other dimension yields the
		// default depth extents.
		if (getExtents().getBaseSurface().getDimension() == Dimension2.DEPTH) {
			return SpatialCS.getDefaultSpatialTime().getExtents();
		}
		else {
			return SpatialCS.getDefaultSpatialDepth().getExtents();
		}
	}

}
