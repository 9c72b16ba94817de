package com.valrinix.util.swing;

/**
 * Layout change moving the column dividers of a {@link SplitGridPanel} to the given positions.
 */
class RowValuesRunnable implements Runnable {
	final SplitGridPanel panel;
	final int[] positions;

	RowValuesRunnable(SplitGridPanel panel, int[] positions) {
		this.panel = panel;
		this.positions = positions;
	}

	@Override
	public void run() {
		// The array is kept by reference, so whatever it holds when run() executes is what gets
		// applied, not what it held at construction.
		panel.applyColumnDividers(positions);
	}
}
