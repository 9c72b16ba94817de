/*
 * Observable list, built over the given masters, of the distinct data sets of the registry's
 * items. computeElements puts each item's dataSet into a TreeSet, which drops duplicates and sorts
 * by natural ordering, then copies it to a list.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

class ListPropertyBinding extends ObservableList {

	final ViewerCurveRegistry source;

	ListPropertyBinding(ViewerCurveRegistry source, String name, Observable2[] masters) {
		super(name, masters);
		this.source = source;
	}

	@Override
	protected List computeElements() {
		boolean debug = ViewerModel.debugFlag;
		Set<NamedRegistryItem> sets = new TreeSet<>();
		for (ViewerModel3 item : (Iterable<ViewerModel3>) source.itemProperty) {
			sets.add(item.dataSet);
			if (debug) break;
		}
		return new ArrayList<>(sets);
	}
}
