/*
 * A tool over an RMO product layer whose items are that layer's current selection list; it always
 * shows the east-resize cursor, whatever the interaction handler.
 */
package com.valrinix.experimental.viewer;

import java.awt.Cursor;
import java.util.List;

class ListCursorTool extends AbstractModelView {

	final RmoProductLayer2 owner;

	ListCursorTool(final RmoProductLayer2 owner) {
		super(owner);
		this.owner = owner;
	}

	@Override
	public List getItems() {
		return (List) RmoProductLayer2.selectionOf(owner).getValue();
	}

	@Override
	protected Cursor cursorFor(InteractionHandler ih) {
		return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
	}

}
