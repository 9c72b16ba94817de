/*
 * On each change, walks the runtime curves of the well behind the curve model and creates an entry
 * in the model's item store for each series, keyed by the series' mnemonic, with its registry item
 * as the value.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.well.curve.CurveSeries;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.experimental.NamedRegistryItem;

import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RuntimeCurveListener implements ChangeListener {
	final AbstractCurveModel model;

	RuntimeCurveListener(
			AbstractCurveModel model) {
		this.model = model;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		boolean r = ViewerModel2.legacyMode;

		Iterator<CurveSeries> series = ((List<CurveSeries>) ((com.valrinix.util.ObservableList) AbstractCurveModel
				.wellOf(this.model).curveSet.runtimeCurves).getElementList()).iterator();
		// Guards against an empty list; the loop ends after the last series, or after the first
		// one when ViewerModel2.legacyMode is set.
		if (series.hasNext()) {
			while (true) {
				CurveSeries item = series.next();

				this.model.itemStore.create(
						(Mnemonic) item.identifierProperty.getValue(), (NamedRegistryItem) item.valueProperty.getValue());

				if (!series.hasNext() || r)
					break;
			}
		}
	}
}
