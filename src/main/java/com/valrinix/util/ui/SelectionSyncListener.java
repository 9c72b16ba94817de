/*
 * Keeps five observable values in step with a list of LinearAxis objects held by a ValueWrapper.
 * On each change it publishes the domains of all axes as the label list. It then pushes the first
 * axis's domain, step, count and length into the other four holders. A null list leaves every
 * holder untouched.
 */
package com.valrinix.util.ui;

import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SelectionSyncListener implements ChangeListener {
	final ValueWrapper source;
	final ObservableValue labels;
	final ObservableValue names;
	final ObservableValue values;
	final ObservableValue counts;
	final ObservableValue sizes;

	SelectionSyncListener(ValueWrapper source, ObservableValue labels,
			ObservableValue names, ObservableValue values,
			ObservableValue counts, ObservableValue sizes) {
		this.source = source;
		this.labels = labels;
		this.names = names;
		this.values = values;
		this.counts = counts;
		this.sizes = sizes;
	}

	@Override
	public void stateChanged(ChangeEvent evt) {
		List axes = (List) source.getValue();
		if (axes == null)
			return;
		// nested stays false in this method, so the loop collects the domain of every axis in list
		// order.
		boolean nested = false;
		List keys = new ArrayList();
		Iterator iterator = axes.iterator();
		do {
			if (!iterator.hasNext())
				break;
			LinearAxis axis = (LinearAxis) iterator.next();
			keys.add(axis.getDomain());
			if (nested)
				break;
		} while (true);
		// Labels are published before the first axis is read, so listeners on labels are already
		// notified when the later steps stop early.
		labels.setValueNotify(keys);
		// The first axis is taken as the selected one, so the list must not be empty here; a null
		// first element returns with only labels updated.
		LinearAxis selectedAxis = (LinearAxis) axes.get(0);
		if (selectedAxis == null)
			return;
		names.setValueNotify(selectedAxis.getDomain());
		values.setValueNotify(Integer.valueOf(selectedAxis.getStep2()));
		counts.setValueNotify(Integer.valueOf(selectedAxis.getCount()));
		sizes.setValueNotify(Integer.valueOf(selectedAxis.getLength()));
	}

}
