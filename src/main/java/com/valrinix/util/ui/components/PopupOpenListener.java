package com.valrinix.util.ui.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

/**
 * Opens the popup of an {@link IconPopupButton} with the component of its source below the button; a press right
 * after the popup closed (the press that closed it) does not reopen it.
 */
class PopupOpenListener implements ActionListener {
	/**
	 * A press within 200 ms of the popup closing is taken as the click that closed it.
	 */
	private static final long REOPEN_DELAY_MS = 200;

	final IconPopupButton owner;
	final ComponentSource source;

	PopupOpenListener(IconPopupButton owner, ComponentSource source) {
		this.owner = owner;
		this.source = source;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (System.currentTimeMillis() - IconPopupButton.getLastClosedTime(owner) < REOPEN_DELAY_MS)
			return;
		JPopupMenu popup = IconPopupButton.getPopupMenu(owner);
		// The content is added on first open, and only once; a null component leaves the popup
		// empty.
		if (popup.getComponentCount() == 0 && source.getComponent() != null)
			popup.add(source.getComponent());
		popup.show(owner, 0, owner.getHeight());
	}
}
