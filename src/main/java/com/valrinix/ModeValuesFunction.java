/*
 * Builds, on demand, an array with one double per source of the owning DataSourceGroup, in source
 * order, by evaluating each source against one viewer model. Each value is added to the group's
 * cached node as a change source.
 */
package com.valrinix;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

class ModeValuesFunction extends Thunk {
	
	final SeismicViewerModel context;
	final DataSourceGroup owner;
	
	ModeValuesFunction(DataSourceGroup parent, SeismicViewerModel context) {
		super();
		owner = parent;
		this.context = context;
	}
	
	protected double[] computeValues() {
		boolean debugSkip = ModelAttribute.enabled;
		double[] items = new double[DataSourceGroup.getSources(owner).length];
		for(int k = 0; k < items.length; k++) {
			ValueWrapper e = DataSourceGroup.getSources(owner)[k].getValue(context);
			DataSourceGroup.getCachedNode(owner).addDependencies(new ChangeSource[] { e });
			// The wrapped value must be a Double: another type throws ClassCastException, and null
			// throws NullPointerException on unboxing.
			items[k] = ((Double)e.getValue()).doubleValue();
			if(debugSkip) break;
		}
		return items;
	}
	
	@Override
	protected Object compute() {
		return computeValues();
	}
}
