/*
 * Builds the list of horizons on offer: the horizon's products followed by every list in its
 * hidden value. It stores that list back on the horizon and keeps the selected product type among
 * its entries.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

import java.util.ArrayList;
import java.util.List;

class HorizonCollectorTask extends Thunk {
	final Horizon horizon;
	HorizonCollectorTask(Horizon horizon,
			ChangeSource[] dependencies) {
		super(dependencies);
		this.horizon = horizon;
	}
	protected List collectHorizons() {
		boolean debug = Horizon.debugFlag;
		List result = new ArrayList();
		result.addAll(horizon.getProducts());
		for (List horizons : (List<List>) Horizon.hidden(horizon).getValue()) {
			result.addAll(horizons);
			// With Horizon.debugFlag set, only the first hidden list is added.
			if (debug)
				break;
		}
		horizon.storeList(result);
		// A selection missing from the list is replaced by the first entry; an empty list makes
		// get(0) throw IndexOutOfBoundsException.
		if (!(result.contains(horizon.productTypeProperty.getValue())))
			horizon.productTypeProperty.setValueNotify(result.get(0));
		return result;
	}
	@Override
	protected Object compute() {
		return collectHorizons();
	}
	
}
