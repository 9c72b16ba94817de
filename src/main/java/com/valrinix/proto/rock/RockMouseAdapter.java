/*
 * Forwards popup-trigger mouse events to ContextTree's static popup handler, passing along the
 * owning tree.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.swing.PopupTriggerAdapter;

import java.awt.event.MouseEvent;

class RockMouseAdapter extends PopupTriggerAdapter {
	final ContextTree owner;
	
	RockMouseAdapter(ContextTree parent) {
		owner = parent;
	}
	@Override
	protected void showPopup(MouseEvent e) {
		ContextTree.handlePopup(owner, e);
	}
}
