/*
 * Named tool action bound to one horizon set. Constructing it registers it with the editor for
 * that set at priority 5, and running it removes the set from the editor's layer.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.earth.HorizonSet;
import java.awt.event.ActionEvent;

class EarthSelectAction extends com.valrinix.util.ui.ToolAction
{
	final com.valrinix.earth.HorizonSet earth;
	final TraceEditor host;
	
	EarthSelectAction(final TraceEditor host, String name, final com.valrinix.earth.HorizonSet earth)
	{
		super(name);
		this.host = host;
		this.earth = earth;
		host.attachAction(this, earth);
		ContextMenuBuilder.setActionPriority(this, 5);
	}
	
	/// <remarks>
	/// 	Invoked when an action occurs.
	/// </remarks>
	public void actionPerformed(ActionEvent event)
	{
		host.layer.removeItem(earth);
	}
}
