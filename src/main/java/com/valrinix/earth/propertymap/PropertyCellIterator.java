/*
 * Walks the matrix of a GridPropertyMap2 with y varying fastest and yields each cell holding a
 * value that has a NaN among its eight neighbours. Each yielded cell's position is paired with
 * grid.add at that position. hasNext performs the search and moves the cursor, so exactly one
 * hasNext must come before each next.
 */
package com.valrinix.earth.propertymap;

import com.valrinix.earth.location.core.Position;

import java.util.Iterator;

class PropertyCellIterator implements Iterator {
	final GridPropertyMap2 grid;
	int xIndex;
	int yIndex;

	PropertyCellIterator(GridPropertyMap2 grid) {
		this.grid = grid;
		xIndex = 0;
		// Starts at -1 so the first advance lands on (0, 0).
		yIndex = -1;
	}

	@Override
	public boolean hasNext() {
		return findNext();
	}

	private boolean findNext() {
		while (advance()) {
			// skip cells without data
			if (Double.isNaN(GridPropertyMap2.getMatrix(grid).get(xIndex, yIndex))) {
				continue;
			}
			// check surroundings
			if (Double.isNaN(valueAt(xIndex - 1, yIndex - 1)))
				return true;
			if (Double.isNaN(valueAt(xIndex - 1, yIndex)))
				return true;
			if (Double.isNaN(valueAt(xIndex - 1, yIndex + 1)))
				return true;
			if (Double.isNaN(valueAt(xIndex, yIndex - 1)))
				return true;
			if (Double.isNaN(valueAt(xIndex, yIndex + 1)))
				return true;
			if (Double.isNaN(valueAt(xIndex + 1, yIndex - 1)))
				return true;
			if (Double.isNaN(valueAt(xIndex + 1, yIndex)))
				return true;
			if (Double.isNaN(valueAt(xIndex + 1, yIndex + 1)))
				return true;
		}

		return false;
	}

	/**
	 * Anything outside the grid counts as NaN, so every valued cell on the grid's border is
	 * yielded. In a fully valued 3 by 3 grid the eight edge cells are returned and the centre is
	 * not.
	 */
	private double valueAt(int x, int y) {
		if (x < 0 || y < 0 || x >= grid.xGrid.countIntervals() || y >= grid.yGrid.countIntervals())
			return Double.NaN;
		else
			return GridPropertyMap2.getMatrix(grid).get(x, y);
	}

	private boolean advance() {

		yIndex++;
		if (yIndex == grid.yGrid.countIntervals()) {
			xIndex++;
			if (xIndex == grid.xGrid.countIntervals()) {
				return false;
			}
			yIndex = 0;
		}
		return true;
	}

	/**
	 * Returns the position of the current cell together with the map's value there.
	 */
	public LocatedQuantity nextCell() {
		Position pos = grid.projection.createPosition(grid.xGrid.valueAtIndex(xIndex), grid.yGrid.valueAtIndex(yIndex));

		LocatedQuantity result = new LocatedQuantity(pos, grid.add(pos));

		return result;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object next() {
		return this.nextCell();
	}
}
