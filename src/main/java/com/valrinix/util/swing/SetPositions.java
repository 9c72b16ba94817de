package com.valrinix.util.swing;

/**
 * Layout change moving both the column dividers (first array) and the row dividers (second array) of a
 * {@link SplitGridPanel}.
 */
class SetPositions implements Runnable {
	final SplitGridPanel panel;
	final int[][] positions;

	SetPositions(SplitGridPanel panel, int[][] positions) {
		this.panel = panel;
		this.positions = positions;
	}

	@Override
	public void run() {
		panel.applyColumnDividers(positions[0]);
		panel.applyRowDividers(positions[1]);
	}
}
