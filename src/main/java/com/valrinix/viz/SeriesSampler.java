/*
 * Computes a series' plotted data; ChartSeries builds its xAxis from this sampler on the shared
 * executor. The result is a triple of the grid, its value range and the style's interpolation, or
 * null.
 */
package com.valrinix.viz;

import com.valrinix.experimental.interpolation.ColourmapKind;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.util.Range2;
import com.valrinix.util.ValueSource;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.ui.ErrorDialogs;

import fj.P;
import fj.P3;

/**
 * The default sampler that computes the series to be plotted.
 */
class SeriesSampler implements ValueSource
{

	final ValueWrapper sourceNode;

	final ChartSeries series;

	SeriesSampler( ChartSeries owner, ValueWrapper resultNode )
	{
		this.series = owner;
		this.sourceNode = resultNode;
	}

	public P3 sampleSeries()
	{
		try
		{
			// An inactive series yields null, and the finally block still clears enabledFlag.
			if ( !(Boolean) this.series.activeNode.getValue() )
			{
				return null;
			}
			this.series.enabledFlag.setValueNotify( Boolean.TRUE );
			Grid2D grid1 = (Grid2D) this.sourceNode.getValue();
			if ( grid1 == null )
			{
				return null;
			}
			ColourmapKind kind = (ColourmapKind) this.series.styleState.interpolation.getValue();
			final float[] resultVals = grid1.getFloats();
			if ( NumArrays.allNaNFloat( resultVals ) )
			{
				return null;
			}
			final Grid2D finalGrid = FloatSeries.fromValues( grid1.getBase(), grid1.getCurves(), resultVals );
			// The reversed style flag serves as computeRange's symmetric argument: values from -3
			// to 5 become -5 to 5 when it is true.
			final Range2 range = this.series.computeRange( finalGrid, (Boolean) this.series.styleState.reversed.getValue() );
			P3 result = P.p( finalGrid, range, kind.interp.interpolate( finalGrid ) );
			return result;
		}
		catch ( Throwable t )
		{
			// Any Throwable is passed to ErrorDialogs.reportErrorDefault and turned into null.
			ErrorDialogs.reportErrorDefault( t );
			return null;
		}
		finally
		{
			this.series.enabledFlag.setValueNotify( Boolean.FALSE );
		}
	}

	@Override
	public Object getValue()
	{
		return sampleSeries();
	}
}
