/*
 * Maps a ChartDataset to its sourceNode, letting a ChartSeries follow the node of whichever
 * dataset it holds.
 */
package com.valrinix.viz;

import com.valrinix.util.ValueWrapper;

import fj.F;

class KeyFunction implements F
{
	final ChartSeries owner;

	public ValueWrapper keyOf( ChartDataset obj )
	{
		return obj.sourceNode;
	}

	@Override
	public Object f( Object obj )
	{
		return keyOf( (ChartDataset) obj );
	}

	KeyFunction( ChartSeries series )
	{
		this.owner = series;
	}
}
