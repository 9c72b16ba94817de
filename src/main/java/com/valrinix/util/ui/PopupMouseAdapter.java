/*
 * Shows the FileChooserPanel's popup menu at the mouse position when PopupTriggerAdapter calls
 * showPopup. Code outside the class uses the constructor taking an AccessMarker, whose value is
 * ignored.
 */
package com.valrinix.util.ui;

import com.valrinix.util.swing.PopupTriggerAdapter;

import java.awt.event.MouseEvent;

/**
 * Displays a popup menu when a popup trigger event occurs.
 */
class PopupMouseAdapter extends PopupTriggerAdapter {
		  final FileChooserPanel owner;
		  
          private PopupMouseAdapter(FileChooserPanel owner) {
			this.owner = owner;
          }

		protected void showPopup(MouseEvent me) {
            FileChooserPanel.getPopupMenu(owner).show(owner, me.getX(), me.getY());
		}

		PopupMouseAdapter(FileChooserPanel owner, AccessMarker marker) {
			this(owner);
		}
}
