/*
 * Walks the grid with y varying fastest, starting from cell (0, 0), and yields each cell that
 * holds a value and has a missing value among its eight neighbours. hasNext does the search and
 * moves the cursor, so exactly one hasNext must come before each next; a second hasNext skips a
 * cell. next builds the position from the axis values at the cursor and pairs it with grid.add at
 * that position.
 */
package com.valrinix.earth.propertymap;

import com.valrinix.earth.location.core.Position;
import com.valrinix.util.math.NumArrays;

import java.util.Iterator;

/**
 * Iterates over the grid cells that have a value and border at least one cell without one.
 */
class GridValueCellIterator implements Iterator {
	final GridPropertyMap grid;
	int xIndex;
	int yIndex;

	GridValueCellIterator(GridPropertyMap grid) {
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
		while(advance()){
			// skip cells without data
			if(Double.isNaN(NumArrays.getOrNaN2D(grid.values, xIndex, yIndex))){
				continue;
			}
			// check surroundings
			if(Double.isNaN(NumArrays.getOrNaN2D(grid.values, xIndex - 1, yIndex - 1)))
				return true;
			if(Double.isNaN(NumArrays.getOrNaN2D(grid.values, xIndex - 1, yIndex)))
				return true;
			if(Double.isNaN(NumArrays.getOrNaN2D(grid.values, xIndex - 1, yIndex + 1)))
				return true;
			if(Double.isNaN(NumArrays.getOrNaN2D(grid.values, xIndex, yIndex - 1)))
				return true;
			if(Double.isNaN(NumArrays.getOrNaN2D(grid.values, xIndex, yIndex + 1)))
				return true;
			if(Double.isNaN(NumArrays.getOrNaN2D(grid.values, xIndex + 1, yIndex - 1)))
				return true;
			if(Double.isNaN(NumArrays.getOrNaN2D(grid.values, xIndex + 1, yIndex)))
				return true;
			if(Double.isNaN(NumArrays.getOrNaN2D(grid.values, xIndex + 1, yIndex + 1)))
				return true;
		}
		
		return false;
	}

	private boolean advance() {
		
		yIndex++;
		// When y passes its last interval, x moves on and y restarts at 0; reaching the count of x
		// intervals ends the walk.
		if(yIndex == grid.yAxis.countIntervals()){
			xIndex++;
			if(xIndex == grid.xAxis.countIntervals()){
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
		Position pos = grid.projection.createPosition(grid.xAxis.valueAtIndex(xIndex), grid.yAxis.valueAtIndex(yIndex));
		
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
