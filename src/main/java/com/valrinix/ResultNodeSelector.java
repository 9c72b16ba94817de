/*
 * Mode whose resolve returns the item's resultNode. The mode name is only passed up to ModeBase.
 */
package com.valrinix;

import com.valrinix.util.ValueWrapper;

final class ResultNodeSelector extends ModeBase{


	/**
	 * Creates a new <code>ResultNodeSelector</code> instance.
	 *
	 */
	ResultNodeSelector(final String modeName) {
		super(modeName);

	}


	@Override
	public ValueWrapper resolve(final WellLogModel item) {
		return item.resultNode;
	}
	
}
