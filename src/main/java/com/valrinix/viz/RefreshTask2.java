/*
 * A Runnable that asks one ChartSeries' x, z and y axes to evaluate asynchronously, then refreshes
 * the change source of its current dataset.
 */
package com.valrinix.viz;

class RefreshTask2 
	implements Runnable
{
	final ChartSeries series;
	RefreshTask2(ChartSeries series)
	{
		this.series = series;
	}
	
	@Override
	public void run()
	{
		series.xAxis.evaluateAsync();
		series.zAxis.evaluateAsync();
		series.yAxis.evaluateAsync();
		ChartDataset data = (ChartDataset) series.datasetHolder.getValue();
		// An empty holder means only the axes are evaluated.
		if(data != null)
			data.changeSource.refresh();
	}
}
