/*
 * When the palette's stop list changes, registers the palette's color model value as a change
 * listener on each stop's position and, through the loop's update clause, its color, then
 * refreshes that value. Nothing happens while GradientPalette.isUpdating reports the owner is
 * mid-update.
 */
package com.valrinix.util.ui;

import java.util.Iterator;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DataChangeListener implements ChangeListener {
	final GradientPalette owner;

	DataChangeListener(GradientPalette owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		boolean nestedLoop = false;
		if (GradientPalette.isUpdating(owner))
			return;
		ColorStop stop;
		for (Iterator iterator = owner.stops.iterator(); iterator
				.hasNext(); stop.color
				.addChangeListener((ChangeListener) owner.colorModelValue)) {
			stop = (ColorStop) iterator.next();
			stop.position
					.addChangeListener((ChangeListener) owner.colorModelValue);
			if (nestedLoop)
				break;
		}

		owner.colorModelValue.refresh();
	}

}
