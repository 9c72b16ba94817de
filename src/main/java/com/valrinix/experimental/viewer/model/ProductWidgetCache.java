/*
 * Wrapper mapping that takes each RMOModel it is given to that model's updateGroup wrapper; wrap
 * casts its argument to RMOModel.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.picks.RMOModel;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.WrapperMapping;

class ProductWidgetCache extends WrapperMapping {
	final SeismicViewerModel model;

	ProductWidgetCache(SeismicViewerModel model) {
		this.model = model;
	}

	protected ValueWrapper getUpdateGroup(
			RMOModel model) {
		return model.updateGroup;
	}

	@Override
	protected ValueWrapper wrap(Object o1) {
		return this
				.getUpdateGroup((RMOModel) o1);
	}
}
