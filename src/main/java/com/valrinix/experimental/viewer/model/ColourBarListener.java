/*
 * Keeps the owner's overlay model in step with the style of the ViewerModel3 held in productState,
 * copying that style on every change event.
 */
package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ColourBarListener implements ChangeListener{
	final ViewerModel owner;
ColourBarListener(ViewerModel owner){
		super();
		this.owner=owner;
	}
@Override
public void stateChanged(ChangeEvent e){
		// Assumes productState holds a ViewerModel3; any other value fails the cast.
		ViewerModel3 state=(ViewerModel3) owner.productState.getValue();
		owner.overlayModel.copyFrom(state.style);
	}
}
