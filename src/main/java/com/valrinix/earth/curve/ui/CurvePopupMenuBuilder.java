/*
 * Extension point that adds menu items to a popup menu for a given list of curves.
 */
package com.valrinix.earth.curve.ui;

import java.util.List;

import javax.swing.JPopupMenu;

public abstract class CurvePopupMenuBuilder {
	
	public abstract void addMenuItems(final JPopupMenu popupMenu, List curves);

}
