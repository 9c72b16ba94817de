/*
 * Walks the two-level map from Tally.cellsOf, which maps outer Integer keys to maps of inner
 * Integer keys to IntSets, and yields one {inner key, cell, outer key} array per cell. hasNext
 * does the advancing and next only returns the current array, so callers must call hasNext exactly
 * once before each next. The same int array is overwritten on every step, so a caller keeping a
 * result must copy it.
 */
package com.valrinix.util.fileio;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class NestedIterator implements Iterator {
	Set outerKeys;
	Iterator outerIterator;
	Integer outerKey;
	Set innerKeys;
	Iterator innerIterator;
	Integer innerKey;
	int[] cells;
	int cellIndex;
	private int[] current;
	final IndexIterable owner;

	/**
	 * Takes the first outer and inner keys at once, so the table needs at least one of each;
	 * cellIndex starts at -1 so the first hasNext lands on cell 0.
	 */
	NestedIterator(IndexIterable owner) {
		super();
		this.owner = owner;
		outerKeys = Tally.cellsOf(this.owner.table).keySet();
		outerIterator = outerKeys.iterator();
		outerKey = (Integer) outerIterator.next();
		innerKeys = ((Map) Tally.cellsOf(this.owner.table).get(outerKey)).keySet();
		innerIterator = innerKeys.iterator();
		innerKey = (Integer) innerIterator.next();
		IntSet fromSet = ((IntSet) ((Map) Tally.cellsOf(this.owner.table).get(outerKey)).get(innerKey));
		cells = fromSet.toArray();
		cellIndex = -1;
		current = new int[3];
		current[0] = innerKey;
		current[2] = outerKey;
	}


	@Override
	public boolean hasNext() {
		// Example: outer 5 maps inner 1 to a set whose toArray gives {10, 11}; calls yield
		// {1,10,5}, {1,11,5}, then false once the index reaches 2 with no keys left.
		cellIndex++;
		if (cellIndex == cells.length) {
			// fetch next inner iterator
			if (innerIterator.hasNext()) {
				innerKey = (Integer) innerIterator.next();
				final IntSet fromSet = ((IntSet) ((Map) Tally.cellsOf(owner.table).get(outerKey)).get(innerKey));
				cells  = fromSet.toArray();
				cellIndex = 0;
				current[0] = innerKey;
				// Each IntSet must be non-empty, since its first cell is read right after
				// switching.
				current[1] = cells[cellIndex];
				return true;
			}
			// if none, fetch next outer iterator
			if (outerIterator.hasNext()) {
				outerKey = (Integer) outerIterator.next();
				innerKeys = ((Map) Tally.cellsOf(owner.table).get(outerKey)).keySet();
				innerIterator = innerKeys.iterator();
				innerKey = (Integer) innerIterator.next();
				final IntSet fromSet = ((IntSet) ((Map) Tally.cellsOf(owner.table).get(outerKey)).get(innerKey));
				cells   = fromSet.toArray();
				cellIndex = 0;
				current[0] = innerKey;
				current[1] = cells[cellIndex];
				current[2] = outerKey;
				return true;
			}
			// bail out
			return false;
		}
		// fill in rest of value
		current[1] = cells[cellIndex];
		return true;
	}

	/**
	 * @return {inner key, cell, outer key}
	 */
	public int[] current() {
		return current;
	}
	
	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object next() {
		return current();
	}
}
