/*
 * Builds the renderer for each viewer item by treating the item as a horizon and combining two
 * layers, a horizon surface and a bilinear grid, which share the auto-scale model and the color
 * scale given to the constructor.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.viewer.model.AutoScaleModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
public class HorizonLayerView extends ViewerItemManager {

	private final com.valrinix.util.ValueWrapper colorScale;

	public HorizonLayerView(AutoScaleModel model, com.valrinix.util.ObservableList items, com.valrinix.util.ValueWrapper colorScale) {
		super(model, items);
		this.colorScale = colorScale;
		notifyChanged();
	}

	protected OverlayRenderer2 createHorizonLayers(com.valrinix.experimental.viewer.model.horizon.Horizon item) {
		return new CompositeRenderer(new OverlayRenderer2[] {
				new HorizonSurfaceLayer((AutoScaleModel) model,
						colorScale, item),
				new BilinearGridLayer((AutoScaleModel) model,
						colorScale, item)
		});
	}

	@Override
	protected OverlayRenderer2 createItem(com.valrinix.experimental.viewer.model.ViewerItem item) {
		// The cast throws ClassCastException if the item list holds anything that is not a
		// Horizon.
		return createHorizonLayers((com.valrinix.experimental.viewer.model.horizon.Horizon) item);
	}

}
