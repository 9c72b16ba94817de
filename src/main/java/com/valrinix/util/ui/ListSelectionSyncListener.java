/*
 * Mirrors a list of LinearAxis entries into two values on each change event. Every entry's domain
 * goes, in order, into a new list set on keysTarget. The first entry's domain alone goes to
 * firstKeyTarget.
 */
package com.valrinix.util.ui;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ListSelectionSyncListener implements ChangeListener
{
	final ValueWrapper items;
	final ObservableValue keysTarget;
	final ObservableValue firstKeyTarget;
	
	ListSelectionSyncListener( ValueWrapper items, ObservableValue keysTarget, ObservableValue firstKeyTarget )
	{
		this.items = items;
		this.keysTarget = keysTarget;
		this.firstKeyTarget = firstKeyTarget;
	}
	
	@SuppressWarnings( "unchecked" )
	public void stateChanged( ChangeEvent event )
	{
		List selected = (List) items.getValue();
		// A null or empty list leaves both targets untouched.
		if ( selected != null && selected.size() != 0 )
		{
			ArrayList<CurveProvider> cps = new ArrayList<CurveProvider>();
			for ( LinearAxis cc : (List<LinearAxis>) selected )
			{
				cps.add( cc.getDomain() );
			}
			keysTarget.setValue( cps );
			LinearAxis cc = (LinearAxis) selected.get( 0 );
			if ( cc != null )
			{
				firstKeyTarget.setValue( cc.getDomain() );
			}
		}
	}
}
