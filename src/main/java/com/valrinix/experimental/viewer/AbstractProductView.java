package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeRenderer;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ActionBase;
import com.valrinix.util.Observable2;
import com.valrinix.util.ValueSource;
import com.valrinix.viz.AbstractBoundsNotifier;

/** A view of a product: {@link #volumeListener} holds the samples the product's renderer makes for the view's viewer. */
public abstract class AbstractProductView extends AbstractBoundsNotifier {
	protected final VolumeProduct product;
	protected final AbstractVolumeRenderer renderer;
	protected final ViewModelBase model;
	/** The rendered samples (a SampleView), worked out again when the product's data or the viewer changes. */
	protected final ActionBase volumeListener;

	public AbstractProductView(VolumeProduct product, AbstractVolumeRenderer renderer, ViewModelBase model) {
		this.product = product;
		this.renderer = renderer;
		this.model = model;
		// The lambda ignores the derived value it is handed. Any change of product.derived
		// re-renders the product from the viewer's current model.
		volumeListener = ActionBase.mapOf(product.derived, derived -> renderer.render(model.getModel()));
		// The samples are also rendered again on every change of the viewer's model, not only on
		// product changes.
		volumeListener.addDependencies(model.getModel().changes);
	}

	/** Follows those of the sources that tell of their changes. */
	protected void attachSources(ValueSource[] sources) {
		// Sources that are not Observable2, and null elements, are skipped without notice. A null
		// array throws.
		for (ValueSource source : sources)
			if (source instanceof Observable2)
				attachSources((Observable2) source);
	}
}
