/*
 * Maps a WellLogModel to one of its ValueWrapper values.
 */
package com.valrinix;

import com.valrinix.util.ValueWrapper;

public interface Resolver {
	public ValueWrapper resolve(WellLogModel model);
}
