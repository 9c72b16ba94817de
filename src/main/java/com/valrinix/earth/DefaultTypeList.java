/*
 * Supplies an observable list of exactly two viewer models, MILLISECOND_DEFAULT then
 * METRE_DEFAULT; the monitors go straight to the ObservableList base.
 */
package com.valrinix.earth;

import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;

import java.util.Arrays;
import java.util.List;

final class DefaultTypeList extends ObservableList
{
	DefaultTypeList( Observable2[] monitors )
	{
		super( monitors);
	}

	@Override
	protected List computeElements()
	{
		return Arrays.asList( new ViewerModel[]{ViewerModel.MILLISECOND_DEFAULT,
			ViewerModel.METRE_DEFAULT});
	}
}
