/*
 * Copies a JList's settled selection, as a Style, into the SelectableList's model.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.Style;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionListener implements ListSelectionListener {
	final SelectableList viewer;
	SelectionListener(SelectableList viewer) { super(); this.viewer = viewer; }

	@Override
	public void valueChanged(ListSelectionEvent event) {
		// Adjusting events are skipped so the model is set only once the selection settles, and
		// only events from a JList are handled.
		if (!event.getValueIsAdjusting() && event.getSource() instanceof JList) {
			Style style = (Style)viewer.getSelectedValue();
			// A null selection always pushes null through setValueNotify; otherwise the model is
			// updated only when the style differs from its current value.
			if (style==null || !style.equals(viewer.model.getValue())) viewer.model.setValueNotify(style);
		}
	}
	
}
