/*
 * Picks the unit for the flattener from the horizon tracker units of the display configs in the
 * owner's holder. It returns metres when at least one unit is a distance unit and none is in
 * milliseconds, and milliseconds otherwise.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicUnit;

import fj.F;

import java.util.Iterator;
import java.util.List;

class TypeResolverFunction implements F {
	final FlattenerProcess owner;
	
	TypeResolverFunction( final FlattenerProcess owner ) {
		this.owner = owner;
	}
	
	public SeismicUnit resolveType( final List lines ) {
		boolean hasTime = false, hasDistance = false;
		for( final Iterator it = owner.holder.iterator(); it.hasNext(); ) {
			final SeismicDisplayConfig line = (SeismicDisplayConfig) it.next();
            final SeismicUnit unit = (SeismicUnit) line.horizonTracker.getValue();
			// The flags only ever switch on. For example, one distance unit and one millisecond
			// unit set both flags and give milliseconds. An empty holder leaves both false, which
			// also gives milliseconds.
			hasTime |= ( unit instanceof MillisecondUnit );
			hasDistance |= ( unit instanceof DistanceUnit );
		}
		
		// Distance only when no line is in time
		return ( hasDistance && !hasTime ) ? DistanceUnit.METRE : MillisecondUnit.MILLISECONDS;
	}
	
	@Override
	public Object f( final Object o ) {
		return resolveType( (List) o );
	}
	
}
