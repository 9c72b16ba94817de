/*
 * Rebuilds the dataset's series from a node that holds a list of curve models, making one series
 * per model. The constructor listens to that node and schedules a first run on the default
 * executor.
 */
package com.valrinix.viz;

import com.valrinix.earth.curve.ui.CurveModel;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ListUtils2;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.Thunk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeListener;

/**
 * Interfaces with the current list object
 */
public class ListBackedDataset extends ChartDataset
{
	private ValueWrapper sourceNode2;

	private ChangeListener changeListener5 = new RepaintOnChange( this );

	public ListBackedDataset( ValueWrapper wellNode2, ViewerSettings nameState, Thunk owner )
	{
		super( nameState, owner );
		this.sourceNode2 = wellNode2;
		wellNode2.addChangeListenerLast( this.changeListener5 );
		// initial refresh
		ListUtils2.defaultExecutor().execute( new RepaintRunnable( this ) );
	}

	protected void reload()
	{
		boolean assertions = debugMode;
		// busyFlag is cleared in finally, even on a null list or an exception. The series tasks
		// that reload submits may still be running after the flag drops.
		this.busyFlag.setValueNotify( Boolean.TRUE );
		try
		{
			this.refresh();
			// A null list leaves the dataset cleared by the refresh above and publishes nothing.
			List models = (List) this.sourceNode2.getValue();
			if ( models == null )
			{
				return;
			}
			List series = new ArrayList();
			for ( Iterator iterator = models.iterator(); iterator.hasNext(); )
			{
				CurveModel model = (CurveModel) iterator.next();
				// Each series samples the model's curve with the default provider and takes the
				// model's identifier name as both its source name and its display name.
				ConstantProperty curve2 = new ConstantProperty( model.getIdentifierName(),
						model.getCurve().getSampleMapping( CurveProvider.DEFAULT ) );
				ChartSeries seriesModel = new ChartSeries( curve2 );
				seriesModel.styleState.name.setValueNotify( model.getIdentifierName() );
				seriesModel.styleState.fillPaint.setValueNotify( model.getPaint() );
				series.add( seriesModel );
				if ( assertions )
				{
					break;
				}
			}
			// publish the series
			this.refresh();
			this.updateSeries( series );
		}
		finally
		{
			this.busyFlag.setValueNotify( Boolean.FALSE );
		}
	}

}
