/*
 * Each item's visibility and matching are checked for the owner's current model, and items that
 * fail become null.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SliceImageView;
import com.valrinix.util.ListenerBinder;
import com.valrinix.util.ValueSource;

import java.util.Arrays;
import java.util.List;

/**
 * Adapts slice items to only those appropriate for the overlay model.
 *
 */
class ViewFilter extends ListenerBinder{
	final TextureLayerRenderer owner;

	ViewFilter(TextureLayerRenderer owner) {
		this.owner = owner;
	}


	/**
	 * An item is returned only if it is visible and matches the owner's model; otherwise the
	 * result is null.
	 */
	public SliceImageView acceptIfActive(SliceImageView item) {
		return item.isVisible() && item.matches(TextureLayerRenderer.getModel(owner)) ? item : null;
	}


	/**
	 * A change in any of these six properties can alter whether or how an item is shown, so all
	 * six are watched.
	 */
	protected List getLayerProperties(SliceImageView item) {
		return Arrays.asList(new ValueSource[]{item.visible,item.sliceKind,item.lineWidth,item.line2D,item.sourceProduct,item.dataset});

	}

	@Override
	protected List listenersOf(Object item) {
		return getLayerProperties((SliceImageView) item);
	}

	@Override
	public Object bind(Object item) {
		return acceptIfActive((SliceImageView) item);
	}
}
