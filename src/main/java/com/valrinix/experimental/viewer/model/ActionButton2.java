/*
 * Tool action that calls setEnabled(false) on the named model item it was built for when it is
 * triggered; it is given action priority 35 for context menus.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.ContextMenuBuilder;
import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

class ActionButton2 extends ToolAction
{

	@Override
	public void actionPerformed(ActionEvent actionevent)
	{
		owner.setEnabled(false);
	}

	ActionButton2(NamedModelItem item, String s)
	{
		super(s);
		owner = item;
		ContextMenuBuilder.setActionPriority(this, 35);
	}

	final NamedModelItem owner;
}
