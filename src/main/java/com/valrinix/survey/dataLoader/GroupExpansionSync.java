package com.valrinix.survey.dataLoader;

import com.l2fprod.common.swing.JTaskPaneGroup;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class GroupExpansionSync implements PropertyChangeListener {

	final JTaskPaneGroup target;
	final JTaskPaneGroup source;
	final DataComparePanel outer;

	GroupExpansionSync(DataComparePanel panel, JTaskPaneGroup target,
                       JTaskPaneGroup source) {
		this.outer = panel;
		this.target = target;
		this.source = source;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Reads the source's current state rather than the event's new value.
		target.setExpanded(source.isExpanded());
	}

}
