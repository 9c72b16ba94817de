package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.viewer.model.horizon.Horizon;

import fj.F2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One pick model for each horizon of the list, kept while its horizon stays in the list: an
 * RMOHorizonBuilder over a 4D volume, a SimpleProduct over 2D line gathers.
 */
class HorizonProductFactory implements F2 {
	final GatherSetProduct owner;
	private Map models = new HashMap();

	HorizonProductFactory(GatherSetProduct owner) {
		this.owner = owner;
	}

	@Override
	public Object f(Object horizons, Object context) {
		// Rebuilding the map drops models of horizons no longer listed, so a horizon that is added
		// again gets a new model.
		Map kept = new HashMap();
		List result = new ArrayList();
		for (Horizon horizon : (List<Horizon>) horizons) {
			AbstractProductModel model = (AbstractProductModel) models.get(horizon);
			if (model == null)
				model = owner.isVolume4D() ? new RMOHorizonBuilder(owner, horizon) : new SimpleProduct(owner, horizon);
			kept.put(horizon, model);
			result.add(model);
			// A set stop flag ends the list early, and horizons not yet reached also lose their
			// cached models.
			if (RMOProduct.stopFlag != 0)
				break;
		}
		models = kept;
		return result;
	}
}
