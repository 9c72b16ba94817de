package com.valrinix.earth.propertymap;

import cern.colt.list.IntArrayList;
import cern.colt.map.OpenIntObjectHashMap;

import com.valrinix.lib.math.ArrayAccessor;
import com.valrinix.lib.math.MatrixFactory;
import com.valrinix.util.collections.IntFloatHashMap;
import com.valrinix.util.collections.IntFloatMap;
import com.valrinix.util.fileio.Tally;
import com.valrinix.util.math.IntSequence;
import com.valrinix.util.math.NumArrays;

import java.util.Arrays;

/**
 * Collects property values by integer cell coordinates and builds the
 * resulting PropertyGrid.
 */
class PropertyMapBuilder {
	/** Grids are built from float matrices. */
	private static final boolean USE_FLOATS_NOT_DOUBLES = true;

	/**
	 * Maps each east value to a holder of its north values and the property
	 * values stored for them.
	 */
	private final OpenIntObjectHashMap columns = new OpenIntObjectHashMap();
	private final Tally dataSource;
	long count = 0;
	boolean overflowed = false;
	
	public PropertyMapBuilder()
	{
		dataSource = new Tally(PropertyMapLoader.getConverter());
	}
	
	public float valueAt(final int x, final int y) {
		if(!this.columns.containsKey(x)) return Float.NaN;
		IntFloatMap columnValueHolder=(IntFloatMap)this.columns.get(x);
		if(columnValueHolder.containsKey(y)) {
			return columnValueHolder.get(y);
		} else return Float.NaN;
	}

	PropertyGrid toPropertyMap() {
		final IntSequence xAxis = dataSource.getFirstStats();
		final IntSequence yAxis = dataSource.getSecondStats();
		final long cellCount = ((long) xAxis.countIntervals())*yAxis.countIntervals();
		return new PropertyGrid(dataSource, this, count * 100d / cellCount);
	}
	
	ArrayAccessor buildGrid() {
		int tShowPropertyMapProgress=PropertyMapFlags.showPropertyMapProgress;
		final IntSequence eastings = dataSource.getFirstStats();
		final IntSequence northings = dataSource.getSecondStats();
		final int eastingsN=eastings.countIntervals();
		final int northingsN=northings.countIntervals();
		
		final ArrayAccessor targetGrid = USE_FLOATS_NOT_DOUBLES ?
		MatrixFactory.fromFloats(NumArrays.filledFloatMatrix(eastingsN, northingsN, Float.NaN))
		: MatrixFactory.fromDoubles(NumArrays.filledDoubleMatrix(eastingsN, northingsN, Double.NaN));
		
		
		final IntArrayList eastValues = this.columns.keys();
		for(int eni=0;eni<eastValues.size();eni++) {
			final int east = eastValues.get(eni);
			final IntFloatMap northValueHolder=(IntFloatMap)this.columns.get(east);
			final IntArrayList northValues = northValueHolder.keys();
			for(int nni=0;nni<northValues.size();nni++) {
				final int north = northValues.get(nni);
				targetGrid.set(
						eastings.indexOf(east),
						northings.indexOf(north),
						northValueHolder.get(north)
				);
				if(tShowPropertyMapProgress != 0) break;
			}
			if(tShowPropertyMapProgress != 0) break;
		}
		return targetGrid;
	}

	/**
	 * Stores a value for a cell. NaN values are skipped.
	 * 
	 * @param eastInts
	 *            easting as integer units
	 * @param northInts
	 *            northing as integer units
	 * @param value
	 *            value
	 * @param rownum
	 *            row being processed, passed in for error-reporting if cell is
	 *            overfilled
	 */
	private void put(final int eastInts, final int northInts, final float value,
			final int rownum) {
		if (Float.isNaN(value)) {
			return;
		}
		final int[] key = new int[] { eastInts, northInts };
		if (dataSource.record(key) && !overflowed) {
			PropertyMapLoader.getLogger().severe(
					strings[0] + Arrays.toString(key)
					+ strings[1] + rownum);
			overflowed = true;
		} else {
			IntFloatMap northValues=(IntFloatMap)this.columns.get(eastInts);
			if(northValues==null) {
				northValues=new IntFloatHashMap();
				this.columns.put(eastInts, northValues);
			}
			count += 1;
			float valueToSave = value;
			northValues.put(northInts, valueToSave);
		}
	}

	/** Static access to put for other classes of the package. */
	static void put(PropertyMapBuilder builder,
			final int eastInts, final int northInts, final float value,
			final int rownum) {
		builder.put(eastInts, northInts, value, rownum);
	}

	private static String[] strings = new String[] {
		decode(prepare("")),
		decode(prepare(""))
	};

	private static char[] prepare(final String text) {
		final char[] chars = text.toCharArray();
		if(chars.length== 1) {
			chars[0]^=0x15;
		}
		return chars;
	}

	/** Decodes an entry of the obfuscated string table. */
	private static String decode(final char[] chars) {
		for(int i=0,n=chars.length;i<n;i++) {
			char last=chars[i];
			switch(i%5) {
			case 0:
				last^=32;
				break;
			case 1:
				last^=98;
				break;
			case 2:
				last^=81;
				break;
			case 3:
				last^=44;
				break;
			default:
				last^=21;
			}
			chars[i]=last;
		}
		return new String(chars).intern();
	}
	
}
