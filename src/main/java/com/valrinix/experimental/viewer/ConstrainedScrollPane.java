/*
 * A scroll pane whose minimum width follows another component's minimum width, widened by the
 * vertical scroll bar's current width whenever the inherited preferred height is greater than this
 * pane's own preferred height.
 */
package com.valrinix.experimental.viewer;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

class ConstrainedScrollPane extends JScrollPane {
	final Component sizeSource;
	final ProcessEditorPanel owner;

	ConstrainedScrollPane(ProcessEditorPanel owner1, Component view, Component sizeSource1) {
		super(view);
		this.owner = owner1;
		this.sizeSource = sizeSource1;
	}

	@Override
	public Dimension getMinimumSize() {
		Dimension dim = super.getMinimumSize();
		dim.width = sizeSource.getMinimumSize().width;
		if (super.getPreferredSize().height > getPreferredSize().height)
			dim.width += getVerticalScrollBar().getWidth();
		return dim;
	}
}
