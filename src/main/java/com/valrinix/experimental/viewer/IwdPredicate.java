/*
 * Function object for the fj library that answers, as a Boolean, whether a gridding method is IWD.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.GriddingMethod;

import fj.F;

final class IwdPredicate implements F {

	public Boolean isIwd(GriddingMethod format) {
		return (format == GriddingMethod.IWD);
	}

	@Override
	public Object f(Object p1) {
		// The argument must be a GriddingMethod, or the cast throws.
		return isIwd((GriddingMethod) p1);
	}
}
