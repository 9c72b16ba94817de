/*
 * Snapshots a CommonMidpointCS as a list of location mementos for its raw points plus its list of
 * raw measures, and rebuilds one through CommonMidpointCS.ofMeasured. refresh fills both fields
 * from the current originator, and buildOriginator turns each stored memento back into a point in
 * the same order.
 */
package com.valrinix.earth.location.arbline;

import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.Location$LocationMemento;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommonMidpointCSMemento extends Memento
{
	public CommonMidpointCSMemento( CommonMidpointCS cmp ) throws SerialisationException
	{
		super( cmp );
	}

	@Override
	public void refresh() throws SerialisationException
	{
		CommonMidpointCS cmp = (CommonMidpointCS) getOriginator();
		List pts = cmp.getRawPoints();
		locations = new ArrayList( pts.size() );
		for( Iterator i = pts.iterator(); i.hasNext(); )
			locations.add( ( (Coordinate) i.next() ).toMemento() );

		// The measures list is kept as getRawMeasures returns it and is not converted to mementos.
		commonMidpoints = cmp.getRawMeasures();
	}


	@Override
	protected CommonMidpointCS buildOriginator()
	{
		List pts = new ArrayList( locations.size() );
		for( Iterator i = locations.iterator(); i.hasNext(); )
			pts.add( ( (Location$LocationMemento) i.next() ).getOriginator() );

		return (CommonMidpointCS) CommonMidpointCS.ofMeasured( pts, commonMidpoints );
	}

	private List locations;
	private List commonMidpoints;
}
