/*
 * Paints the image items of an observable list onto a 2D view, each placed at the top-left corner
 * of its bounds. Selecting an item starts listening to its display settings, content and bounds,
 * and a change to the item stops listening to them.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.util.ObservableList;
import com.valrinix.util.Observable2;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

class ImagePainter extends ItemPainter<ImageItem>
{
	ImagePainter(final ModelViewPanel owner, final ViewModelBase viewModel,
			final BaseViewerModel viewerModel, final ObservableList source)
	{
		super(viewModel, viewerModel, source);
		this.owner = owner;
	}

	@Override
	public void onItemSelected(final ImageItem item) {
		super.onItemSelected(item);
		listenTo(sourcesOf(item));
	}

	@Override
	public void onItemChanged(final ImageItem item) {
		super.onItemChanged(item);
		stopListeningTo(sourcesOf(item));
	}

	/** What an item's painting depends on: its display settings, its content and its bounds. */
	private static Observable2[] sourcesOf(final ImageItem item) {
		// A new array is built on each call, so listenTo and stopListeningTo get the same five
		// sources for a given item.
		return new Observable2[] {
				item.display.visibility, item.display.position, item.display.size, item.content.getObservable(), item.bounds
		};
	}

	@Override
	protected void paintItem(final Graphics2D graphics, final Rectangle boundaryRect, final ImageItem item)
	{
		// Hidden items and items whose bounds miss the clip rectangle are skipped before the image
		// is read.
		if (!item.display.isVisible())
			return;

		final Rectangle2D bounds = (Rectangle2D)item.bounds.getValue();
		if (!boundaryRect.intersects(bounds))
			return;
		final BufferedImage image = (BufferedImage)item.image.getValue();
		// Only a translation is applied, so the image keeps its own pixel size and is not scaled
		// to the width and height of the bounds.
		graphics.drawRenderedImage(image, AffineTransform.getTranslateInstance(
				bounds.getMinX(), bounds.getMinY()));
	}

	final ModelViewPanel owner;
}
