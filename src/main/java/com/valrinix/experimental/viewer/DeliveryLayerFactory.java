/*
 * Produces overlay renderers for viewer items, but only for view models whose context is Delivery;
 * all others yield null. The constructor passes the settings and the model's list to the
 * item-manager base. It then calls notifyChanged at once and subscribes the inherited change
 * listener to the survey setting.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.AbstractViewModel3;
import com.valrinix.experimental.viewer.model.DeliveryState;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.ViewerSettings;

/**
 * Creates layers for view models in the delivery context.
 */
public class DeliveryLayerFactory extends ViewerItemManager {
	public DeliveryLayerFactory(SeismicViewerModel model, ViewerSettings settings) {
		super(settings, model.models);
		this.notifyChanged();
		settings.surveySetting.addListener(changeListener);
	}


	/**
	 * For a delivery model, builds a RasterOverlay from the inherited model field cast to
	 * ViewerSettings and wraps it in a SelectedItemLayer with this factory and both models.
	 */
	protected OverlayRenderer2 createLayer (AbstractViewModel3 model) {
		if (model.getContext() != DeliveryState.Delivery) {
			return null;
		}

		RasterOverlay rasterOverlay = new RasterOverlay((ViewerSettings) this.model, model);
		return new SelectedItemLayer(this, rasterOverlay, this.model, model);
	}

	/**
	 * Every item is cast to AbstractViewModel3, so an item of another type throws
	 * ClassCastException.
	 */
	@Override    protected OverlayRenderer2 createItem (ViewerItem horizonAttributeSelection) {
		return this.createLayer((AbstractViewModel3) horizonAttributeSelection);
	}

	/**
	 * Static accessor for the inherited model field.
	 */
	static ViewModelBase getDataModel (DeliveryLayerFactory deliveryLayerFactory) {
		return deliveryLayerFactory.model;
	}
}
