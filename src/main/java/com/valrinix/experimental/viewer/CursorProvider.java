/*
 * Model view that lists a curve layer's items and asks that layer which cursor to show for an
 * interaction handler.
 */
package com.valrinix.experimental.viewer;

import java.awt.Cursor;
import java.util.List;

class CursorProvider extends AbstractModelView {
	final CurveLayer registry;
	
	CursorProvider(CurveLayer registry) {
		super(registry);
		this.registry = registry;
	}

	/**
	 * The items come from the current value of the layer's data source, cast to List.
	 */
	public List getItems() {
		return (List)CurveLayer.getDataSource(registry).getValue();
	} 

	protected Cursor cursorFor(InteractionHandler view) {
		return this.registry.getCursorFor(view);
	} 

}
