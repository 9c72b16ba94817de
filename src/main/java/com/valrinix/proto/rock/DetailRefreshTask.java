/*
 * Runnable form of the same refresh: calls RockDetailPanel.refresh for its panel when run.
 */
package com.valrinix.proto.rock;

class DetailRefreshTask implements Runnable {
	@Override
	public void run() {
		RockDetailPanel.refresh(panel);
	}

	final RockDetailPanel panel;

	DetailRefreshTask(RockDetailPanel p) {
		panel = p;
	}
}
