/*
 * For each path id in a list, iterates the cells of that path's IntSet, taken from the map stored
 * under key 0 in Tally.cellsOf, and yields {path, cell} pairs in list order. As in NestedIterator,
 * hasNext advances and next only reads, so each next needs exactly one hasNext before it. current
 * builds a fresh array on each call.
 */
package com.valrinix.util.fileio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

class PathIterator2 implements Iterator {

	int pathIndex;
	int cellIndex;
	private int currentCells[];
	final ArrayList paths;
	final Tally table;

	/**
	 * paths must be non-empty and its first entry must have a set.
	 */
	PathIterator2(Tally table, ArrayList paths) {
		this.table = table;
		this.paths = paths;
		this.pathIndex = 0;
		this.cellIndex = -1;
		Object path = this.paths.get(this.pathIndex);
		IntSet set = (IntSet) ((Map) Tally.cellsOf(table).get(0)).get(path);
		currentCells = set.toArray();
	}

	@Override
	public boolean hasNext() {
		return advance();
	}

	private boolean advance() {
			cellIndex++;
			// Example: paths [3, 7] with sets {1} and {4, 5} yield {3,1}, {7,4}, {7,5}, then
			// false. A later path needs at least one cell, since it is entered at index 0 without
			// a check.
			if (cellIndex == currentCells.length) {
				pathIndex++;
				if (pathIndex == paths.size())
					return false;
				Integer path = (Integer) paths.get(pathIndex);
				currentCells  = ((IntSet) ((Map) Tally.cellsOf(table).get(0)).get(path)).toArray();
				cellIndex = 0;
			}
			return true;		
	}

	/**
	 * Get the current record without advancing. Relies on hasNext() to manage the traversal.
	 * 
	 * @return {path, cell}.
	 */
	public int[] current() {
		return new int[] {(Integer) paths.get(pathIndex), currentCells[cellIndex]};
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
