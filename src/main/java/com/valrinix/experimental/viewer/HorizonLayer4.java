/*
 * Manages the viewer items for the model's horizons and creates an interactive overlay for each
 * horizon that supports one.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;

public class HorizonLayer4 extends ViewerItemManager {
	public HorizonLayer4(SeismicViewerModel model, ViewerSettings settings) {
		super(settings, model.getHorizons());
		// Called right after the superclass is set up, so the item list is processed once at
		// construction.
		notifyChanged();
	}


	/**
	 * Only AbstractHorizonModel instances get a HorizonInteraction. Any other horizon yields null,
	 * and model must be a ViewerSettings for the cast to work.
	 */
	protected OverlayRenderer2 createHorizonLayer(Horizon item) {
		return item instanceof AbstractHorizonModel ? new HorizonInteraction((ViewerSettings) model, item) : null;
	}   


	protected OverlayRenderer2 createItem(ViewerItem viewerItem) {
		return createHorizonLayer((Horizon)viewerItem);
	}
}
