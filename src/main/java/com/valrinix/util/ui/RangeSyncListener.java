/*
 * Keeps a pair of integer bounds ordered and turns them into a LinearAxis on each change event. It
 * reads both bounds, adjusts lowerBound through any entry whose domain matches the selected key,
 * writes both bounds back, and publishes an axis built from the selected key, both bounds and the
 * step.
 */
package com.valrinix.util.ui;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class RangeSyncListener implements ChangeListener
{
	final ObservableValue lowerBound;
	final ObservableValue upperBound;
	final ValueWrapper entries;
	final ObservableValue selectedKey;
	final ObservableValue stepSource;
	final ObservableValue resultSink;
	
	RangeSyncListener( ObservableValue lowerBound, ObservableValue upperBound, ValueWrapper entries, ObservableValue selectedKey, ObservableValue stepSource, ObservableValue resultSink )
	{
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
		this.entries = entries;
		this.selectedKey = selectedKey;
		this.stepSource = stepSource;
		this.resultSink = resultSink;
	}
	
	@SuppressWarnings( "unchecked" )
	public void stateChanged( ChangeEvent event )
	{
		Integer aInteger = (Integer) lowerBound.getValue();
		Integer bInteger = (Integer) upperBound.getValue();
		// Raises aInteger to at least bInteger: lower 3 and upper 7 give 7 and 7.
		if ( ( aInteger ).intValue() < bInteger.intValue() )
		{
			aInteger = bInteger;
		}
		List entriesList = (List) this.entries.getValue();
		CurveProvider cp = (CurveProvider) selectedKey.getValue();
		if ( entriesList != null )
		{
			for ( Iterator i = entriesList.iterator(); i.hasNext(); )
			{
				LinearAxis entry = (LinearAxis) i.next();
				if ( entry.getDomain().equals(cp) )
				{
					// Each matching entry maps the value again, in list order.
					aInteger = entry.valueOf( aInteger );
				}
			}
		}
		// If the mapping drops below bInteger, for example to 2 with an upper bound of 4, bInteger
		// follows it down to 2.
		if ( aInteger.intValue() < bInteger.intValue() )
		{
			bInteger = aInteger;
		}
		Integer step = (Integer) stepSource.getValue();
		lowerBound.setValue( aInteger );
		upperBound.setValue( bInteger );
		resultSink.setValue( new LinearAxis( cp, bInteger.intValue(), aInteger.intValue(), step.intValue() ) );
	}
}
