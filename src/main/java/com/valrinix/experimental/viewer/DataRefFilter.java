/*
 * Model factory that accepts a 3D gather product only when its current value is a
 * GatherBrickVolume4D. For an accepted product, it reports that product's dataRef as the only data
 * reference.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.process.GatherBrickVolume4D;
import com.valrinix.experimental.viewer.model.ModelFactory;
import com.valrinix.experimental.viewer.model.volume.Gather3DProduct;
import com.valrinix.util.ValueWrapper;

import java.util.Arrays;
import java.util.List;

class DataRefFilter extends ModelFactory<Gather3DProduct> {

	final PropertyFormPanel owner;

	DataRefFilter(PropertyFormPanel panel) {
		
		owner = panel;
	}	

	@Override
	public Gather3DProduct filterProcessProduct(Gather3DProduct gatherProduct) {
		
		// A null current value also fails instanceof, so such products are rejected with null.
		return gatherProduct.getCurrentValue() instanceof GatherBrickVolume4D ? gatherProduct : null;
	
	}

	@Override
	protected List getDataRefs(Gather3DProduct target) {
		
		return Arrays.asList(new ValueWrapper[]{target.dataRef});
	
	}
	
}
