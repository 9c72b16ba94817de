/*
 * Change listener that answers every state change by having its ComparisonPanelBuilder rebuild,
 * through the builder's static accessor.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeForwarder2 implements ChangeListener
{
	final ComparisonPanelBuilder builder;

	StateChangeForwarder2( ComparisonPanelBuilder pb )
	{
		builder = pb;
	}

	@Override
	public void stateChanged( ChangeEvent event )
	{
		ComparisonPanelBuilder.accessRebuild( builder );
	}
}
