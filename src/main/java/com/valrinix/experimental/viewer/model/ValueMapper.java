/*
 * Maps a viewer item to the value wrapper its getValueSource returns.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueWrapper;

import fj.F;

final class ValueMapper implements F<ViewerItem, ValueWrapper> {
	
	@Override
	public ValueWrapper f(ViewerItem from) {
		
		return from.getValueSource();
	}

}
