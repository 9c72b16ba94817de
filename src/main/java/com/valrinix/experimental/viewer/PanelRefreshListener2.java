/*
 * Change listener that rebuilds a horizon settings event list and then relays out the top panel.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.HorizonPropagator;
import com.valrinix.util.ValueWrapper;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PanelRefreshListener2 implements ChangeListener
{
	PanelRefreshListener2(HorizonSettingsPanel owner, JPanel panel, HorizonPropagator model, ValueWrapper property, JPanel topPanel)
	{
		this.owner=owner;this.panel=panel;this.model=model;this.property=property;this.topPanel=topPanel;
	}

	final HorizonSettingsPanel owner;
	final JPanel panel;
	final HorizonPropagator model;
	final ValueWrapper property;
	final JPanel topPanel;

	@Override
	public void stateChanged(ChangeEvent e)
	{
		// Refills the panel from the model and property before the layout pass, so the new
		// children are measured.
		owner.populateEventList(panel, model, property);
		// Revalidate makes the container lay out its changed children again.
		topPanel.revalidate();
	}
}
