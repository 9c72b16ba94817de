/*
 * Per-row action that removes its own row when fired, by passing that row to removeRow on the
 * row's controller.
 */
package com.valrinix.earth.geomodel.process;

import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

class RemoveGeoBodyAction extends ToolAction {
	final SurfaceBoundedGeoBodyProcess owner;
	final GeoModelPanel row;

	RemoveGeoBodyAction(GeoModelPanel row, String name, String tooltip, int accelerator, ImageIcon icon, 
		SurfaceBoundedGeoBodyProcess owner) {
		super(name, tooltip, accelerator, icon);
		this.row = row;
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		row.controller.removeRow(row);
	}
}
