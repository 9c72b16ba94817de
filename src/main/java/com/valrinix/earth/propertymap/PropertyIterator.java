/*
 * Turns each GridEntry of a GridPropertyMap3's grid into a LocatedQuantity: the column and row go
 * through the map's projection to make a Position, and the cell value is paired with the map's
 * unit. The cell iterator is fetched once at construction, and removal is unsupported.
 */
package com.valrinix.earth.propertymap;

import java.util.Iterator;

import com.valrinix.earth.location.core.Position;

import org.jscience.physics.quantities.Quantity;

class PropertyIterator implements Iterator {
	final GridPropertyMap3 owner;
	Iterator entries;

	PropertyIterator(final GridPropertyMap3 propertyMap) {
		owner = propertyMap;
		entries = GridPropertyMap3.getGrid(owner).cells().iterator();
	}

	@Override
	public boolean hasNext() {
		return entries.hasNext();
	}

	@Override
	public Object next() {
		return nextRecord();
	}

	public LocatedQuantity nextRecord() {
		final GridEntry entry = (GridEntry) entries.next();
		final Position point = owner.projection.createPosition(entry.column,
				entry.row);
		return new LocatedQuantity(point, Quantity.valueOf(entry.value,
				owner.getUnit()));
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
