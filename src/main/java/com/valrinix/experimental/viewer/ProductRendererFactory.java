package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.LengthUnit;
import com.valrinix.experimental.seismic.NullSeismicType;
import com.valrinix.experimental.viewer.model.AutoScaleModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.picks.RMOProduct;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ValueWrapper;

/** A special version of the generic model item factory used to instantiate render instances from models */
public class ProductRendererFactory extends ViewerItemManager {

	/** Passed on to every renderer that is created */
	private final ValueWrapper callbacks;

	/**
	 * The constructor.
	 * @param model The model instance that will be passed to each of the renderers created
	 * @param items The source of the objects that need to be converted into renderers
	 */
	public ProductRendererFactory(AutoScaleModel model, ObservableList items, ValueWrapper callbacks) {
		super(model, items);
		this.callbacks = callbacks;
		notifyChanged();
	}

	/**
	 * Turns a given model into an instance of its corresponding renderer
	 * @param item The model to be rendered
	 * @return An instance of the corresponding renderer
	 */
	protected OverlayRenderer2 createRenderer(RMOProduct item) {
		if (((AutoScaleModel) model).getSeismicType() == LengthUnit.METRE)
			return new ProductSampleRenderer((AutoScaleModel) model, callbacks, item);
		else if (((AutoScaleModel) model).getSeismicType() == NullSeismicType.INSTANCE)
			return new UntypedProductRenderer((AutoScaleModel) model, callbacks, item);
		else return null;
	}

	/** {@inheritDoc} */
	@Override
	protected OverlayRenderer2 createItem(ViewerItem model) { return createRenderer((RMOProduct) model); }

}
