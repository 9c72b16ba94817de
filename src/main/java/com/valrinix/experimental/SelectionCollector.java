/*
 * Recomputes a CrossplotPanel's list of selected SeismicSelectionModel items and moves the panel's
 * change listener from the old selection to the new one. compute, invoked through the Thunk base,
 * delegates to collectSelection.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.SeismicSelectionModel;
import com.valrinix.util.Thunk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SelectionCollector //
		extends Thunk {
	final CrossplotPanel owner;

	SelectionCollector(CrossplotPanel creator) {
		this.owner = creator;
	}

	protected List collectSelection() {
		// The previously computed list comes from peekValue. It is null when none exists yet, and
		// then nothing is detached.
		List options = (List) peekValue().orSome((Object) null);

		if (options != null) {
			for (Iterator it = options.iterator(); it.hasNext();) {
				SeismicSelectionModel dp = (SeismicSelectionModel) it.next();

				dp.pointsObservable.removeChangeListener(CrossplotPanel.getChangeListener(this.owner));
				dp.amplitude.removeChangeListener(CrossplotPanel.getChangeListener(this.owner));
				dp.view.removeChangeListener(CrossplotPanel.getChangeListener(this.owner));
			}
		}

		options = new ArrayList();

		// Each selected item gets the panel's listener on its points, amplitude and view
		// observables, so a change in any of them notifies the panel. The removal above stops
		// listeners piling up on items that stay selected.
		for (Object o : CrossplotPanel.getCurveList(this.owner).getSelectedValues()) {
			SeismicSelectionModel dp = (SeismicSelectionModel) o;

			dp.pointsObservable.addChangeListener(CrossplotPanel.getChangeListener(this.owner));
			dp.amplitude.addChangeListener(CrossplotPanel.getChangeListener(this.owner));
			dp.view.addChangeListener(CrossplotPanel.getChangeListener(this.owner));

			options.add(dp);
		}

		return options;
	}

	@Override
	protected Object compute() {
		return collectSelection();
	}
}
