/*
 * Observable list whose elements are the horizon models of the project's components, concatenated
 * in the components' iteration order each time computeElements runs.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.DataViewModel;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ItemCollector extends ObservableList {
	final SeismicViewerModel project;

	ItemCollector(SeismicViewerModel project, Observable2[] notifierArray) {
		super(notifierArray);
		this.project = project;
	}

	@Override
	protected List computeElements() {
		boolean debug = BaselineComponent.breakFlag;
		// A fresh list on each call, so a recompute does not alter lists returned earlier.
		List elements = new ArrayList();
		Iterator choiceIt = project.getComponents().iterator();
		while (choiceIt.hasNext()) {
			DataViewModel dataModel = (DataViewModel) choiceIt.next();
			elements.addAll(dataModel.getHorizonModels());
			if (debug)
				break;
		}

		return elements;
	}

}
