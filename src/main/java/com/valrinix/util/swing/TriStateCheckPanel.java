package com.valrinix.util.swing;

import ca.ansir.swing.tristate.TriStateCheckBox;

import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ObservingBinding;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.List;

import javax.swing.JComponent;

/**
 * The editor of a {@link ListBackedNode}: one tri-state check box over the selection of the node's items (as
 * {@link TriStateNodeView} has it for a tree node).
 */
class TriStateCheckPanel extends JComponent {

	final ListBackedNode node;
	private final ItemList2 selection = new ItemList2();
	private final TriStateCheckBox checkBox;

	TriStateCheckPanel(ListBackedNode node, List items) {
		this.node = node;
		for (Object item : items) {
			// Every item must be a SortableItem, otherwise a ClassCastException is thrown. The
			// selection holds each item's descriptor, not the item itself.
			selection.addItem(((SortableItem) item).getDescriptor());
		}
		// The label is empty: the box shows only the combined state of the selection.
		checkBox = ComponentFactory.createTriStateCheckBox("", new ObservingBinding(selection));
		checkBox.setBackground(Color.WHITE);
		// The panel is not opaque, so the surrounding cell shows around the white check box.
		setOpaque(false);
		setLayout(new BorderLayout());
		add(checkBox);
	}
}
