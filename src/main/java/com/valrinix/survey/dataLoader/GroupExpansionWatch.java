package com.valrinix.survey.dataLoader;

import com.l2fprod.common.swing.JTaskPaneGroup;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class GroupExpansionWatch implements PropertyChangeListener {

	final JTaskPaneGroup target;
	final JTaskPaneGroup source;
	final DataComparePanel outer;

	GroupExpansionWatch(DataComparePanel panel, JTaskPaneGroup target,
			JTaskPaneGroup source) {
		this.outer = panel;
		this.target = target;
		this.source = source;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// The event's property name and values are ignored; only the source's current state
		// counts.
		target.setExpanded(source.isExpanded());
	}
}
