/*
 * Maps a ViewerModel3 to its wrapper field, as a one-argument fj function.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

import com.valrinix.util.ValueWrapper;

final class DataItemFunction implements F {

	public ValueWrapper getItem(ViewerModel3 vm) {
		return vm.wrapper;
	}

	@Override
	public Object f(Object dum) {
		return getItem((ViewerModel3)dum);
	}
	
	

}
