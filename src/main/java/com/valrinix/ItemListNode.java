/*
 * Observable list that rebuilds its entries from the analysis model's selected signals and the
 * processing model's well entries. The entries appear in this order: the FIRST and SECOND markers,
 * one ModelBase per selected data request, the THIRD marker when the processing cache is not
 * empty, then one DelegatingSeriesLookup per well entry that has a type.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.model.AnalysisModel;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ItemListNode extends ObservableList {
	final AnalysisModel viewerModel;
	final ProcessingViewModel processingModel;

	ItemListNode(ProcessingViewModel owner, String name, Observable2[] obs, AnalysisModel sm) {
		super(name, obs);
		processingModel = owner;
		viewerModel = sm;
	}

	@Override
	protected List computeElements() {
		int flag = WellLogModel.debugFlag;
		List list = new ArrayList();
		list.add(ModeBase.FIRST);
		list.add(ModeBase.SECOND);
		// A null signal list is skipped, and the fixed markers still appear.
		List list1 = viewerModel.selectedSignals.getItems();
		if (list1 != null) {
			Iterator iterator = list1.iterator();
			// When the debug flag is nonzero, the loop ends after the first request.
			do {
				if (!iterator.hasNext())
					break;
				com.valrinix.experimental.viewer.model.DataRequest resultrequest = (com.valrinix.experimental.viewer.model.DataRequest) iterator.next();
				list.add(new ModelBase(this, resultrequest.name, resultrequest));
			} while (flag == 0);
		}
		if (!processingModel.cache.isEmpty()) {
			list.add(ModeBase.THIRD);
		}
		List list2 = processingModel.signalProperty.getItems();
		if (list2 != null) {
			Iterator iterator1 = list2.iterator();
			do {
				if (!iterator1.hasNext())
					break;
				WellDataModel welldatamodel = (WellDataModel) iterator1.next();
				// Each well's type is combined into change support before the type check, so
				// untyped wells are still tied in even though they add no entry.
				changeSupport.combine(welldatamodel.wellType);
				// With a nonzero debug flag the skip is bypassed, and the loop stops after the
				// first added entry.
				if (welldatamodel.hasNoType() && flag == 0)
					continue;
				list.add(new DelegatingSeriesLookup(this, welldatamodel.name, welldatamodel));
				if (flag != 0)
					break;
			} while (true);
		}
		return list;
	}
}
