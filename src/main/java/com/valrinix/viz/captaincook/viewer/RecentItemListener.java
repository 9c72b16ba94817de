/*
 * Click handler for one recent-entry menu item. A confirmed item moves to the front. A rejected
 * one is queued for removal through RecentMenuRefresher and is also moved to the front now, but
 * only if trackingFlag is set.
 */
package com.valrinix.viz.captaincook.viewer;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RecentItemListener implements ActionListener {
	final RecentFilesMenu owner;
	final String item;
	
	RecentItemListener(RecentFilesMenu _owner, String _item) {
		owner = _owner;
		item = _item;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		RecentItemHandler handler_ = RecentFilesMenu.getHandler(owner);
		
		if (!handler_.confirmItem(item)) {
			EventQueue.invokeLater(new RecentMenuRefresher(this));
			
			if (!RecentFilesMenu.trackingFlag) return;
		}
		
		RecentFilesMenu.moveToFrontOf(owner, item);
	} 
}
