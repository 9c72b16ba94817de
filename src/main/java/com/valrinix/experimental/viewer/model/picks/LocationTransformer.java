/*
 * Function object that moves a LocationBox into the owning product's volume geometry through the
 * position model's transferLocation. f casts its argument to LocationBox, so it can be handed to
 * ValueWrapper.map, as ProductLocationMapper does.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.earth.location.LocationBox;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;

import fj.F;

class LocationTransformer implements F {
	final SeismicPositionModel location;
	final ProductLocationMapper mapper;

	LocationTransformer(ProductLocationMapper mapper,
			SeismicPositionModel location) {
		this.mapper = mapper;
		this.location = location;
	}

	public LocationBox transform(LocationBox box) {
		return this.location.transferLocation(this.mapper.product
				.getVolumeGeometry(), box);
	}

	@Override
	public Object f(Object a) {
		return transform((LocationBox) a);
	}
}
