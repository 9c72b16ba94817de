package com.valrinix.earth.propertymap;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.lib.math.ArrayAccessor;
import com.valrinix.util.fileio.Tally;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.IntSequence;

import java.util.Iterator;

/**
 * A grid of property values, backed by a PropertyMapBuilder and the tally of
 * the cells that were filled.
 */
public class PropertyGrid {

	private final PropertyMapBuilder values;
	public final IntSequence xAxis, yAxis;
	/** Percentage of the grid cells that hold a value. */
	private final double resolution;
	private final Tally dataSource;
	private ArrayAccessor cachedGrid;

	public PropertyGrid(final Tally dataSource,
			final PropertyMapBuilder values, final double resolution) {
		this.dataSource = dataSource;
		this.values = values;
		xAxis = dataSource.getFirstStats();
		yAxis = dataSource.getSecondStats();
		this.resolution = resolution;
	}

	public Iterator indexIterator() {
		return dataSource.entryIterator();
	}

	public Iterable<GridEntry> cells() {
		return new GridCellIterable(this);
	}

	@Override
	public String toString() {
		final long fineCells = ((long) xAxis.countIntervals())
				* yAxis.countIntervals();
		final long cells = (long) (fineCells * resolution / 100);
		return String.format(strings[1], new Object[] {
				xAxis.describe(), yAxis.describe(), fineCells, cells,
						resolution, isCoarse() });
	}

	public Extent2 toExtent(final CoordinateSystem coordinateSystem) {
		return coordinateSystem.withAxes(new DoubleRange[] {
				xAxis.toDoubleSequence(), yAxis.toDoubleSequence() });
	}

	/**
	 * Builds the grid on first use and caches it; a warning is logged when the
	 * data is coarse.
	 */
	public ArrayAccessor buildGrid() {
		if (cachedGrid == null) {
			if (isCoarse()) {
				PropertyMapLoader.getLogger().warning(strings[0] + values);
			}
			cachedGrid = values.buildGrid();
		}
		return cachedGrid;
	}

	/**
	 * True when fewer than 10 percent of the cells hold a value.
	 */
	public boolean isCoarse() {
		return resolution < 10;
	}

	public double valueAt(final int x, final int y) {
		return this.values.valueAt(x, y);
	}
	
	/**
	 * Gives access to the builder holding the values of the given grid.
	 */
	static PropertyMapBuilder getValues(final PropertyGrid grid) {
		return grid.values;
	}

	private static String[] strings = new String[] {
			decode(prepare("")),
			decode(prepare(""))
	};

	private static char[] prepare(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x74;
		}
		return chars;
	}
	
	/** Decodes an entry of the obfuscated string table. */
	private static String decode(char[] chars) {
		for(int i=0,n=chars.length;i<n;i++) {
			char last=chars[i];
			switch(i%5) {
			case 0:
				last^=92;
				break;
			case 1:
				last^=32;
				break;
			case 2:
				last^=49;
				break;
			case 3:
				last^=19;
				break;
			default:
				last^=116;
			}
			chars[i]=last;
		}
		return new String(chars).intern();
	}
	
}
