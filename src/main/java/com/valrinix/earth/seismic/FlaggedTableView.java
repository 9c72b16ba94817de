package com.valrinix.earth.seismic;

import com.valrinix.lib.math.ListSource;
import com.valrinix.lib.math.Matrix;

/**
 * The FlaggedTableView class exposes a value lookup as a list source, passing
 * a fixed flag with every lookup.
 */
public class FlaggedTableView implements ListSource {
	
	// FLAGS
	private final boolean flag;
	
	private final ValueLookup table;
	
	/**
	 * Creates a view around the supplied table using the given flag.
	 * 
	 * @param table
	 *            the backing table
	 * @param flag
	 *            the flag passed to every lookup
	 */
	public FlaggedTableView(ValueLookup table, boolean flag) {
		this.table = table;
		this.flag = flag;
	}
	
	@Override
	public Matrix get(int column) {
		return table.lookup(flag, column);
	}

}
