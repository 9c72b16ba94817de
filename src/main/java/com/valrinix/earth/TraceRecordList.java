/*
 * Rebuilds an observable list of ItemKey entries from the viewer models in lines: one key per
 * curve model in each model's cache, pairing the viewer model with that curve and no mnemonic.
 */
package com.valrinix.earth;

import com.valrinix.experimental.ItemKey;
import com.valrinix.experimental.viewer.model.AbstractCurveModel;
import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.util.ItemList2;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 观察者列表
 */

class TraceRecordList extends ObservableList
{
	final ListHolder holder;
	final ItemList2 lines;

	TraceRecordList(ListHolder holder, Observable2[] monitors, ItemList2 input)
	{
		super(monitors);
		this.holder = holder;
		lines = input;
	}

	@Override
	protected List computeElements()
	{
		boolean debug = AbstractRenderer.testMode;
		List result = new ArrayList();
		Iterator lineIt = lines.iterator();
		// Keys come grouped by viewer model in the order of lines, and within a group in cache
		// order.
		while (lineIt.hasNext())
		{
			BaseViewerModel nodeViewerModel = (BaseViewerModel) lineIt.next();
			Iterator traceRecordIt = nodeViewerModel.getCache().iterator();
			while (traceRecordIt.hasNext())
			{
				AbstractCurveModel curveModel = (AbstractCurveModel) traceRecordIt.next();
				// The null is cast to Mnemonic to select the ItemKey constructor taking one.
				result.add(new ItemKey(nodeViewerModel, curveModel, (Mnemonic) null));
				if(debug)
				{
					break;
				}
			}
			if(debug)
			{
				break;
			}
		}
		return result;
	}
}
