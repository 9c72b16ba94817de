package com.valrinix.util.ui.components;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/** Notes when the popup of an {@link IconPopupButton} closed, so the click that closed it does not reopen it. */
class PopupCloseListener implements PopupMenuListener {
	final IconPopupButton owner;

	PopupCloseListener(IconPopupButton owner) {
		this.owner = owner;
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		// Both hiding and cancelling stamp the time, so either way of closing blocks an immediate
		// reopen.
		IconPopupButton.setLastClosedTime(owner, System.currentTimeMillis());
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
		IconPopupButton.setLastClosedTime(owner, System.currentTimeMillis());
	}
}
