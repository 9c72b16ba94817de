/*
 * Configures a ProductCellEditor for a WellTableModel with two shared function objects, a
 * PropertyExtractor and a ComponentFactory2.
 */
package com.valrinix.experimental;

import fj.F;

final class ComparatorPairSorter //
		extends ProductCellEditor {
	private static final F leftFunction = new PropertyExtractor();
	private static final F rightFunction = new ComponentFactory2();

	public ComparatorPairSorter(WellTableModel model) {
		super(model, leftFunction, rightFunction);
	}
}
