/*
 * Mouse listener that reads a ViewerModel3 from a shared ValueWrapper on each click and asks it to
 * show the component given at construction. A click is ignored while the wrapper holds null.
 */
package com.valrinix.experimental.viewer;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.valrinix.experimental.viewer.model.ViewerModel3;
import com.valrinix.util.ValueWrapper;

final class ClickSelectListener extends MouseAdapter {

	final ValueWrapper holder;
	final Component component;

	ClickSelectListener(ValueWrapper holder, Component component) {
		this.holder = holder;
		this.component = component;
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		ViewerModel3 model = (ViewerModel3)holder.getValue();
		if(model == null) return;
		model.show(component);
	}
}
