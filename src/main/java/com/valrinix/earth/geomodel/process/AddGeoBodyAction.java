/*
 * Action that appends a new horizon row to the owning SurfaceBoundedGeoBodyProcess, through its
 * addRow method, each time it fires.
 */
package com.valrinix.earth.geomodel.process;

import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

class AddGeoBodyAction extends ToolAction {
	final SurfaceBoundedGeoBodyProcess owner;

	AddGeoBodyAction(SurfaceBoundedGeoBodyProcess owner, String name, String tooltip, int accelerator, ImageIcon icon) {
		super(name, tooltip, accelerator, icon);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.addRow();
	}
}
