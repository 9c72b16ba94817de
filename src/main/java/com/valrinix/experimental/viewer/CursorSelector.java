package com.valrinix.experimental.viewer;

import fj.F;

import java.awt.Cursor;
import java.util.List;

/** UI function that determines which cursor will be shown based on the behaviours currently in use */
class CursorSelector implements F {

	/** The parent viewer instance passed in the constructor */
	final ViewerInteraction owner;

	/** The constructor */
	CursorSelector(ViewerInteraction obj) { this.owner = obj; }

	/** Iterates over the given list of cursors and returns the first non-null cursor */
	public Cursor findFirstCursor(List cursors) {
		final boolean opt = ViewerFlags.cancelled;
		Cursor result = null;
		for (Object obj : cursors) {
			if (obj != null) { result = (Cursor) obj; break; }
			if (opt) break;
		}
		return result;
	}

	/** {@inheritDoc} */
	@Override
	public Object f(Object safeCursors) { return findFirstCursor((List) safeCursors); }

}
