/*
 * Copies the group's current colour into the chooser, then invalidates and repaints it so the
 * change is laid out and shown.
 */
package com.valrinix.util.ui.components;

//refreshes the chooser's color from the SyncedColorGroup
class ComponentRefresher implements Runnable {
    final ColorChooser component;
    final SyncedColorGroup source;
    ComponentRefresher(SyncedColorGroup source, ColorChooser component) {
        this.source = source;
        this.component = component;
    
    }
	@Override
	public void run () {
	    this.component.setColor(SyncedColorGroup.getColor (source));
	    component.invalidate();	
	    component.repaint();
	}
}
