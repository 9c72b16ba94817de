/*
 * Holds a named, ordered list of coordinates that describes an arbline and can produce a memento
 * of itself for serialisation. Coordinates come in through the constructors, setLocations,
 * addLocation or updateFrom, and are read back through getLocations or iteration. createMemento
 * and getMemento both go through Memento.getForInstance, with ArblineMemento as the memento type.
 */
package com.valrinix.earth.location.arbline;

import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ArblineOriginator implements Iterable, MementoProvider
{
	public ArblineOriginator( String name )
	{
		setName( name );
	}

	/**
	 * Uses the shared defaultName, which is computed once in the static initializer.
	 */
	public ArblineOriginator()
	{
		this( defaultName );
	}

	public ArblineOriginator( List seeds )
	{
		locations.addAll( seeds );
	}

	/**
	 * Returns the internal list itself, so a caller that modifies it modifies this originator.
	 */
	public List getLocations()
	{
		return locations;
	}

	public void setLocations( Collection locs )
	{
		locations.clear();
		locations.addAll( locs );
	}

	/**
	 * @see Memento
	 * @return a memento that represents this
	 * @throws SerialisationException
	 */
	public ArblineMemento createMemento() throws SerialisationException
	{
		return (ArblineMemento) Memento.getForInstance( this, ArblineMemento.class );
	}

	public void setName( String n )
	{
		name = n;
	}

	/**
	 * @return true if this ArblineOriginator has any locations
	 */
	public boolean hasLocations()
	{
		return !locations.isEmpty();
	}

	public String getName()
	{
		return name;
	}

	public void addLocation( Coordinate nl )
	{
		locations.add( nl );
	}

	@Override
	public Iterator iterator()
	{
		return locations.iterator();
	}

	/**
	 * Compares only the location lists, element by element through List.equals, and never copies
	 * the name. Returns true when the lists differed, in which case this originator now holds a's
	 * locations.
	 */
	public boolean updateFrom( ArblineOriginator a )
	{
		boolean updated = !locations.equals( a.locations );
		if( updated )
			setLocations( a.locations );

		return updated;
	}

	// MementoProvider interface

	@Override
	public Memento getMemento() throws SerialisationException
	{
		return createMemento();
	}

	private String name;
	private List locations = new ArrayList();
	private static String defaultName;

	/**
	 * Runs once at class load, before any no-argument constructor can read defaultName.
	 */
	static
	{
		char[] d =ArblineOriginator.toXorChars( "" );
		defaultName = ArblineOriginator.xorToString( d );
	}

	private static char[] toXorChars( String s )
	{
		char[] c = s.toCharArray();
		if( c.length == 1 )
			c[0] ^= 'M';
		return c;
	}

	private static String xorToString( char[] c )
	{
		for( int i = 0, n = c.length; n > i; i++ )
		{
			int b;
			switch( i % 5 )
			{
				case 0:
					b = 11;
					break;
				case 1:
					b = 7;
					break;
				case 2:
					b = 32;
					break;
				case 3:
					b = 118;
					break;
				default:
					b = 'M';
					break;
			}
			c[i] ^= b;
		}

		return ( new String( c ) ).intern();
	}
}
