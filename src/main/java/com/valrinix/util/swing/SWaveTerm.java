package com.valrinix.util.swing;

/**
 * Layout change moving the row dividers of a {@link SplitGridPanel} to the given positions.
 */
class SWaveTerm implements Runnable {
	final SplitGridPanel panel;
	final int[] positions;

	SWaveTerm(SplitGridPanel panel, int[] positions) {
		this.panel = panel;
		this.positions = positions;
	}

	@Override
	public void run() {
		panel.applyRowDividers(positions);
	}
}
