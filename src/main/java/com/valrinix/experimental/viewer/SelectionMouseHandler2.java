/*
 * Drives an ItemSelector with the left mouse button. A press on a hit point marks it selected and
 * records the anchor, drags move the anchor, and release commits and redraws. selectionHolder
 * carries the selector's cursor while hovering or dragging, and null otherwise.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.workflow.ItemSelector;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

import com.valrinix.util.ui.InputEvents;

class SelectionMouseHandler2 extends MouseInputAdapter {
	final ItemSelector selector;
	SelectionMouseHandler2(ItemSelector selector) {
		this.selector = selector;
	}
	
	
	@Override
	public void mousePressed(MouseEvent e) {

		if (!selector.isReady())
			return;
		if (!InputEvents.isLeftClick(e))
			return;
		if (selector.hitTest(e.getPoint())) {
			selector.selected = true;
			selector.anchor = e.getPoint();
			e.consume();
		}
	}
	@Override
	public void mouseReleased(final MouseEvent e) {
		// Release checks the enabled value directly rather than isReady before ending a drag
		// started in mousePressed.
		if(!(Boolean) ItemSelector.enabledOf(selector).getValue()) return;
		if(!InputEvents.isLeftClick(e)) return;
		if(selector.selected) {
			selector.selected = false;
			selector.selectionHolder.setValue(null);
			e.consume();
			selector.commitSelection();
			selector.updateView();
			// With extendMode 0 a finished drag stops here; otherwise a double-click release also
			// commits again from the release point.
			if(ViewerFlags.extendMode == 0) return;
		}
		if(e.getClickCount() > 1) {
			selector.anchor = e.getPoint();
			selector.commitSelection();
		}
	}
	@Override
	public void mouseDragged(final MouseEvent e) {
		if(!selector.isReady()) return;
		if (selector.selected) {
			selector.selectionHolder.setValue(selector.getCursor());
			selector.anchor = e.getPoint();
			e.consume();
			selector.updateView();
		}
	}
	@Override
	public void mouseMoved(MouseEvent e) {
		if(!selector.isReady()) return;
		if (selector.hitTest(e.getPoint())) {
			selector.selectionHolder.setValue(selector.getCursor());
			// In extend mode the hover cursor is cleared right after being set, so none shows.
			if(ViewerFlags.extendMode != 0)
				selector.selectionHolder.setValue(null);
		} else {
			selector.selectionHolder.setValue(null);
		}
		// A move with no button held drops any pending selection, so a later release will not
		// commit it.
		selector.selected = false;
	}
	@Override
	public void mouseExited(MouseEvent e) {
		selector.selectionHolder.setValue(null);
	}
}
