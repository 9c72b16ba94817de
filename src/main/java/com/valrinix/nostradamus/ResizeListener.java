/*
 * Resizes the controller's owner component to the width and height chosen on two sliding range
 * panels. It grows or shrinks the top-level window by the same amount, so the space around the
 * component keeps its size.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.swing.SlidingRangePanel;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResizeListener implements ActionListener {

	final NostradamusWorkflowController owner;
	final SlidingRangePanel widthSource;
	final SlidingRangePanel heightSource;

	ResizeListener(NostradamusWorkflowController owner, SlidingRangePanel widthSource, SlidingRangePanel heightSource) {
		this.owner = owner;
		this.widthSource = widthSource;
		this.heightSource = heightSource;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Container top = NostradamusWorkflowController.ownerOf(owner).getTopLevelAncestor();
		Dimension topSize = top.getSize();
		Dimension mySize = NostradamusWorkflowController.ownerOf(owner).getSize();
		// The gap between the window and the component is preserved: a 1000x800 window around a
		// 900x700 component, with the sliders at 600x500, becomes 700x600.
		double deltaWidth = topSize.getWidth() - mySize.getWidth();
		double deltaHeight = topSize.getHeight() - mySize.getHeight();
		double newWidth = deltaWidth + widthSource.getValue();
		double newHeight = deltaHeight + heightSource.getValue();
		// The casts truncate the sizes to whole pixels.
		top.setSize(new Dimension((int) newWidth, (int) newHeight));
		NostradamusWorkflowController.ownerOf(owner).setSize((int) widthSource.getValue(), (int) heightSource.getValue());
		// Lays the component out again at its new size.
		NostradamusWorkflowController.ownerOf(owner).revalidate();
	}

}
