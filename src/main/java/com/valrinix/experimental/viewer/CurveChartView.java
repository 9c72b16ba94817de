/*
 * Chart dataset for one well curve. The constructor links the curve's well, depth value and curve
 * kind into computed values, builds linear colourmap options and adds one styled series, then
 * queues a RefreshTask2 on the shared executor. sampleFor maps a depth kind to one of three
 * filtered grids of the selected curve series and returns that grid's base range. createMemento
 * passes the settings and parent on to a DistanceMeasureView.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.interpolation.ColourmapKind;
import com.valrinix.util.ListUtils2;
import com.valrinix.util.serialisation.Memento;

import java.util.Collections;

import javax.swing.event.ChangeListener;

public class CurveChartView extends com.valrinix.viz.ChartDataset
{

	public CurveChartView(CurveSet parent, WellSelection settings, com.valrinix.util.ValueWrapper valueSource)
	{
		super(parent.dataSource);
		// The shared counter is copied here and written back, incremented, only when
		// Memento.debugFlag is nonzero.
		int sw = CurveSet.debugCounter;
		this.parent = parent;
		
		curve = settings.model;
		this.settings = settings;
		
		owner = com.valrinix.util.Thunk.defaultOptions().zip2(curve.getWell().sourceType, settings.depthValue, new ListMapper(this, parent));
		owner.evaluateAsync();
		
		// All three label parts are refreshed before the name is set from the curve's binding
		// value.
		name.name.refresh();
		name.stateHolder.refresh();
		name.valueHolder.refresh();		
		
		name.name.setValueNotify(settings.model.getWellCurveBinding().getValue());
		
		// The chart title is the curve binding value cast to String, followed by the second entry
		// of encodedStrings.
		chart = new com.valrinix.viz.ColourmapOptions((String) curve.getWellCurveBinding().getValue() + encodedStrings[1], null, 1.0F, true, false);
		this.valueSource = valueSource;
		changeListener20 = new CurveSelectionListener(this, parent);
		this.valueSource.addChangeListener(changeListener20);
		// Calling the listener once with null brings the view in line with the current value
		// without waiting for the first change.
		changeListener20.stateChanged(null);
		
		chart.interpolation.setValueNotify(com.valrinix.experimental.interpolation.ColourmapKind.Linear);
		chart.colourmapList.setValueNotify(Collections.singletonList(com.valrinix.experimental.interpolation.ColourmapKind.Linear));
		com.valrinix.util.Thunk cett = com.valrinix.util.Thunk.quoteIfNeeded(encodedStrings[0]).zip3(this.valueSource, parent.curveKind, settings.depthValue, new CurveSelectorFunction(this, parent));
		cett.getValue();
		com.valrinix.viz.ChartSeries curveSeries = new com.valrinix.viz.ChartSeries(cett, chart);
		curveSeries.styleState.state.setValueNotify(Boolean.valueOf(true));
		addSeries(curveSeries);
		
		com.valrinix.util.ListUtils2.getExecutor().execute(new RefreshTask2(this, parent, curveSeries));
		if (Memento.debugFlag != 0)
		{
			sw++;
			CurveSet.debugCounter = sw;
		}
	}
	
	@Override
	public com.valrinix.viz.AbstractChartView createMemento(com.valrinix.util.ObservableValue sizeState)
	{
		return new DistanceMeasureView(this, sizeState, settings, parent);
	}
	
	public com.valrinix.util.Range2 sampleFor(CurveKind kind)
	{
		// The method returns null when there is no source or no selected curve series.
		if (valueSource == null || valueSource.getValue() == null)
			return null;

		com.valrinix.earth.well.curve.CurveSeries cs = (com.valrinix.earth.well.curve.CurveSeries) valueSource.getValue();
		com.valrinix.experimental.sample.Grid2D depthSource = null;
		// MDKB reads the low-pass filter, TVD the smoothing filter and TVDSS the high-pass filter;
		// any other kind leaves the grid null, so the method returns null.
		switch (kind)
		{
		case MDKB:
			depthSource = (com.valrinix.experimental.sample.Grid2D) cs.lowPassFilter.getValue();
			break;
		case TVD:
			depthSource = (com.valrinix.experimental.sample.Grid2D) cs.smoothingFilter.getValue();
			break;
		case TVDSS:
			depthSource = (com.valrinix.experimental.sample.Grid2D) cs.highPassFilter.getValue();
			break;
		default:
			break;
		}
		if (depthSource == null)
			return null;

		return depthSource.getBase().getRange();
	}
	
	public final com.valrinix.viz.ColourmapOptions chart;
	/**
	 * Infinite bounds by default mean no limit on either side.
	 */
	public double minValue = Double.NEGATIVE_INFINITY;
	public double maxValue = Double.POSITIVE_INFINITY;
	
	public final com.valrinix.util.ValueWrapper valueSource;
	public final WellSelection settings;
	final ChangeListener changeListener20;
	public final com.valrinix.experimental.viewer.model.AbstractCurveModel curve;
	final CurveSet parent;
	/** The curve's label: its name, state and value, re-sent when the view is built. */
	final CurveLabel name = new CurveLabel();
	/** The series list under the name RefreshTask2 fires it. */
	final com.valrinix.util.ObservableList valueHolder = changeSource;
	
	private static String[] encodedStrings;
	
	static 
	{
	    // Both strings are built once, at class load.
	    encodedStrings= new String[] { decodeString(decodeChars("")), decodeString(decodeChars("")) };	}

	/**
	 * A one-character input is XORed with a fixed constant before the key pass.
	 */
	private static char[] decodeChars(String s)
	{
		char[] result = s.toCharArray();
		if (result.length ==  1)
			result[0] = (char) (result[0] ^ 0x7d);

		return result;
	}
	
	private static String decodeString(char[] array)
	{
		int lim = array.length;
		final String key = "YVZL}";
		// Character i is XORed with key character i mod 5, so with this five-character key, index
		// 7 uses key index 2; the result is interned.
		for (int i = 0; lim > i; ++i)
		{
			array[i] = (char) (array[i] ^ key.charAt(i % key.length()));
		}
		return new String(array).intern();
	}	
}
