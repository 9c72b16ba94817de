/*
 * A DerivedProperty built on the given cache whose derive step maps each Horizon key to that
 * horizon's unitsProperty; a non-Horizon key throws ClassCastException and a null key throws
 * NullPointerException.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.DerivedProperty;
import com.valrinix.util.ValueWrapper;

class ProcessCacheAdapter extends DerivedProperty {
	ProcessCacheAdapter( SeismicDisplayConfig owner, ValueWrapper cache ) {
		super( cache );
		this.owner = owner;
	}

	protected ValueWrapper getSourceCache( Horizon key ) {
		return key.unitsProperty;
	}

	protected ValueWrapper derive( Object key ) {
		return getSourceCache( (Horizon)key );
	}

	final SeismicDisplayConfig owner;
}
