/*
 * Geostatistical model whose property kriges its samples with the variogram parameters given
 * through setVariogram. It picks a neighbourhood-based property for large sample sets and a plain
 * kriging property otherwise. Serialisation goes through getModelMemento.
 */
package com.valrinix.earth.geostat;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.properties.FixedDimensionResult;
import com.valrinix.lib.math.kriging.SamplePoints;
import com.valrinix.lib.math.kriging.variograms.Partial3DParameters;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class AdaptiveGeostatModel extends GeostatModel {
	
	/**
	 * Variogram parameters handed to whichever property createProperty builds; stays null until
	 * setVariogram is called.
	 */
	private Partial3DParameters variogram;

	public AdaptiveGeostatModel(Extent2 extents, SamplePoints kriging) {
		super(extents, kriging);
	}

	@Override
	public FixedDimensionResult createProperty() {
		SamplePoints data = getKriging();
		Dimension2 typeDim = getExtents().getBaseSurface().getDimension();
		// More than 250 samples, e.g. 251, selects the trend-plus-residual property limited to the
		// configured neighbour count; 250 or fewer are kriged with all samples.
		if( data.size() > 250){
			VariogramKrigingProperty adaptiveProperty = new VariogramKrigingProperty(typeDim, data, 
					variogram, getOptions().getNeighbourCount());
			return adaptiveProperty;
		}
		else{
			return new KrigingProperty(typeDim, variogram, data);
		}
	}

	@Override
	public Memento getMemento() throws SerialisationException {
		return getModelMemento();
	}

	public InverseWeightedInterpolationModelMemento getModelMemento() throws SerialisationException {
		return (InverseWeightedInterpolationModelMemento) Memento.getForInstance(this, InverseWeightedInterpolationModelMemento.class);
	}

	public void setVariogram(Partial3DParameters variogram) {
		this.variogram = variogram;
	}
}
