package com.valrinix.experimental.viewer;

import com.valrinix.util.ItemList2;

import java.awt.Component;

import javax.swing.JComponent;

/** The model tab's row of a kriging model: its summary panel with the given tools. */
class Volume3DSelectionHandler extends ModelToggleButton {
	final DeliveryModelPanel owner;

	Volume3DSelectionHandler(final DeliveryModelPanel tree, final Component parent, final ItemList2 itemProvider,
			final KrigingModel selectedItem, final JComponent options[]) {
		super(parent, itemProvider, selectedItem, options);
		// The panel passed as tree is kept as owner; the superclass gets everything else.
		owner = tree;
	}
}
