/*
 * Deferred task that removes a rejected entry from its menu's list, which then rebuilds the menu
 * and saves.
 */
package com.valrinix.viz.captaincook.viewer;

class RecentMenuRefresher implements Runnable {
	
	final RecentItemListener action;
	
	RecentMenuRefresher(RecentItemListener _action) {
		action = _action;
	}
	
	@Override
	public void run() {
		action.owner.removeRecent(action.item);
	}
}
