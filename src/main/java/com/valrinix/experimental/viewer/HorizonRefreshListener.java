/*
 * Turns an action event into a ViewerLauncher run queued on the Swing event thread, carrying the
 * settings panel, observable value and horizon model given at construction.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel;
import com.valrinix.util.ObservableValue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Handles horizon refresh actions by scheduling a {@link ViewerLauncher} on the EDT.
 */
class HorizonRefreshListener implements ActionListener
{
	final ObservableValue valueSignal;

	final AbstractHorizonModel horizon;

	final HorizonSettingsPanel owner;

	HorizonRefreshListener(final HorizonSettingsPanel owner, final ObservableValue valueSignal, final AbstractHorizonModel horizon)
	{
		this.owner = owner;
		this.valueSignal = valueSignal;
		this.horizon = horizon;
	}

	public void actionPerformed(final ActionEvent event)
	{
		// invokeLater returns at once, so the launcher runs after pending events rather than
		// inside this handler.
		SwingUtilities.invokeLater(new ViewerLauncher(this));
	}
}
