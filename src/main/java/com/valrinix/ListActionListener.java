/*
 * Action that hands its fixed item list to the marker handler's owner as a pick filter each time
 * it fires.
 */
package com.valrinix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

class ListActionListener implements ActionListener {
	final List items;
	final MarkerMouseHandler handler;

	ListActionListener(MarkerMouseHandler owner, List list) {
		handler = owner;
		items = list;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		handler.owner.applyPickFilter(items);
	}
}
