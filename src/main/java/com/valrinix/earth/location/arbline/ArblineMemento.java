/*
 * Snapshots an ArblineOriginator as its name plus one location memento per coordinate, and
 * rebuilds a new originator from that snapshot. refresh reads the current originator into the two
 * fields, and buildOriginator reads them back, turning each stored memento into a Coordinate in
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

public class ArblineMemento extends Memento
{
	public ArblineMemento( ArblineOriginator src ) throws SerialisationException
	{
		super( src );
	}


	public String getArblineName()
	{
		return name;
	}

	/**
	 * rebuilds the originator from the stored name and location mementos
	 */
	@Override
	protected ArblineOriginator buildOriginator()
	{
		ArblineOriginator ret = new ArblineOriginator();
		ret.setName( name );

		// Each entry was produced by Coordinate.toMemento in refresh, so the casts back to
		// Location$LocationMemento and then to Coordinate match what was stored.
		for( Iterator i = locations.iterator(); i.hasNext(); )
		{
			Location$LocationMemento lm = (Location$LocationMemento) i.next();
			ret.addLocation( (Coordinate) lm.getOriginator() );
		}

		return ret;
	}

	@Override
	public void refresh() throws SerialisationException
	{
		name = ( (ArblineOriginator) getOriginator() ).getName();

		// Clearing first makes each refresh a full replacement of the previous snapshot rather
		// than an append to it.
		locations.clear();
		for( Iterator i = ( (ArblineOriginator) getOriginator() ).iterator(); i.hasNext(); )
		{
			Coordinate c = (Coordinate) i.next();
			locations.add( c.toMemento() );
		}
	}

	private final List locations = new ArrayList();
	private String name;
}
