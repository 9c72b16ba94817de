/*
 * Tool action that resets the owning view model's view, registered with context-menu priority 99
 * when it is built.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.ContextMenuBuilder;
import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

class RefreshAction extends ToolAction {
	final ViewModelBase owner;

RefreshAction(ViewModelBase owner, String name) {
		super(name);
		this.owner=owner;
		ContextMenuBuilder.setActionPriority(this, 99);
	}
@Override
public void actionPerformed(ActionEvent e) {
		owner.resetView();
	}
}
