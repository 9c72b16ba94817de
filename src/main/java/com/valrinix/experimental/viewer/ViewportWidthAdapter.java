/*
 * Scroll grid view whose getX reports the viewport width instead of the component's horizontal
 * position, so any caller of getX on it gets that width.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewModelBase;

class ViewportWidthAdapter extends ScrollGridView {

	final BaseViewerPanel parent;

	ViewportWidthAdapter(BaseViewerPanel el, ViewModelBase sModel,
			OverlayRenderer2 renderer, boolean b, boolean c, boolean d,
			boolean e) {
		super(sModel, renderer, b, c, d, e);
		
		parent = el;
	}

	@Override
	public int getX() {
		return getViewport().getWidth();
	}
}
