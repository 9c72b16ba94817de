/*
 * Base overlay for an RMO product. It watches the product's data, display, range and active
 * properties and its batch list, and forwards painting, mouse, motion and key input to the handler
 * that the subclass supplies. It takes part only while the product is visible and the model's
 * seismic kind is the one the subclass names.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.picks.RMOProduct;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;

public abstract class ProductView extends AbstractOverlay
		implements OverlayRenderer2, InteractionHandler2 {

	protected final RMOProduct product;
	public static int count;

	public ProductView(com.valrinix.experimental.viewer.model.ViewModelBase model,
	                   RMOProduct product) {
		super(model);
		this.product = product;
		attachSources(new com.valrinix.util.Observable2[] {
				product.dataProperty,
				product.displayProperty,
				product.rangeProperty,
				product.activeFlag,
				product.batchList
		});

	}

	protected abstract com.valrinix.experimental.seismic.SeismicKind getSeismicModel();

	protected abstract AbstractModelView getHandler();

	protected boolean isActive() {
		// The kinds are compared by identity, so the view is active only when the model returns
		// the very object that getSeismicModel returns.
		return product.isVisible() && model.getSeismicKind() == getSeismicModel();
	}

	protected boolean isEnabled() {
		return isActive();
	}

	protected void paintContent(Graphics2D g, Rectangle bounds) {
		getHandler().paint(g, bounds);
	}

	@Override
	public MouseListener getMouseListener() {
		return getHandler();
	}

	@Override
	public MouseMotionListener getMouseMotionListener() {
		return getHandler();
	}

	@Override
	public MouseWheelListener getMouseWheelListener() {
		// This overlay has no wheel listener and no left property; only the right property comes
		// from the handler.
		return null;
	}

	@Override
	public com.valrinix.util.ValueWrapper getLeftProperty() {
		return null;
	}

	@Override
	public com.valrinix.util.ValueWrapper getRightProperty() {
		return getHandler().rightProperty;
	}

	@Override
	public KeyListener getKeyListener() {
		return getHandler();
	}

	static com.valrinix.experimental.viewer.model.ViewModelBase getModel(ProductView view) {
		return view.model;
	}

}
