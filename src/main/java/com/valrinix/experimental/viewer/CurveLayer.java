/*
 * Draws a product's curves as screen paths inside the given bounds. The constructor chooses a data
 * source: the source model's series lifted through a cache when that model is a CurveProduct,
 * otherwise a constant empty list. It then passes the axis and source observables to
 * attachSources. paint draws one curve per ProductAction in the source model's list, using the
 * selected stroke. For a gather set whose visible flag is true, it then draws one curve per sample
 * with the hover stroke, and finally calls paintContent. The static methods give package code
 * access to the data source, the view model and refreshState.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ProductLayer;
import com.valrinix.experimental.Measurement;
import com.valrinix.experimental.seismic.LengthUnit;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.viewer.model.CurveProduct;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.picks.GatherSetProduct;
import com.valrinix.experimental.viewer.model.picks.ProductAction;
import com.valrinix.experimental.viewer.model.picks.RMOProduct;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.Observable2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CurveLayer extends ProductView {

	private final AbstractModelView tooltipHandler;
	protected final ProductLayer sourceModel;
	/**
	 * Either the cached lift of the CurveProduct series through a ProductPanelFunction, or a
	 * constant empty list; other classes read it through getDataSource.
	 */
	private ValueWrapper dataSource;
	
	public CurveLayer(final ViewModelBase model, final RMOProduct product, final ProductLayer sourceModel) {
		super(model, product);
		this.sourceModel = sourceModel;
		if (sourceModel instanceof CurveProduct) {
			dataSource = createDataSource((CurveProduct) this.sourceModel);
			if (0 != ProductView.count) {
				dataSource = ConstantProperty.unnamed(Collections.emptyList());
			}
		} else {
			dataSource = ConstantProperty.unnamed(Collections.emptyList());
		}

		tooltipHandler = new CursorProvider(this);
		// The source model's value is passed for every product; the visible flag is added below
		// only for gather sets, the only products for which paint reads it.
		attachSources(new Observable2[] { 
				model.primaryAxis().changeSource, sourceModel.value });
		if (product instanceof GatherSetProduct) {
			attachSources(new Observable2[] { ((GatherSetProduct) product).visibleFlag });
		}
		return;
	}

	private ValueWrapper createDataSource(final CurveProduct sourceModel) {
		return Thunk.cachedOptions().liftF(sourceModel.series,
				new ProductPanelFunction(this, sourceModel));
	}

	protected Cursor getCursorFor(final InteractionHandler handler) {
		// Returns the same predefined cursor whatever handler is passed.
		return Cursor.getPredefinedCursor(8);
	}

	@Override
	protected AbstractModelView getHandler() {
		return tooltipHandler;
	}

	@Override
	protected SeismicKind getSeismicModel() {
		return LengthUnit.METRE;
	}

	@Override
	protected boolean isEnabled() {
		// Compares by reference, so the layer counts as enabled only while the model's current
		// range is the very object the product's volume geometry returns.
		return super.isEnabled() && (model.getRange() == product.getVolumeGeometry());
	}

	@Override
	public void paint(final Graphics2D g2, final Rectangle bounds) {
		int debugFlag = ProductView.count;
		if (!isActive()) {
			return;
		}
		g2.setColor(product.getLineColour());
		// Assumes the source value is a List of ProductAction; each measurement is mapped forward
		// into the model range before drawing, and drawCurve skips a null result.
		final Iterator actionIterator = ((List<ProductAction>) sourceModel.source.getValue()).iterator();
		while (actionIterator.hasNext()) {
			final ProductAction action = (ProductAction) actionIterator.next();
			drawCurve(g2, bounds, product.transformForward(
			action.getMeasurement(), model.getRange()), product.getSelectedStroke());
			if (0 != debugFlag) {
				break;
			}
		}
		if ((product instanceof GatherSetProduct)
		&& (((Boolean) ((GatherSetProduct) product).visibleFlag.getValue()).booleanValue())) {
			// Assumes the source model is a CurveProduct here; a null thunk or a null sample list
			// draws nothing.
			final Thunk thunk = ((CurveProduct) sourceModel).samples;
			final List<Measurement> selectedSamples = thunk == null ? null : (List<Measurement>) thunk.getValue();
			if (selectedSamples != null) {
				final Iterator it = selectedSamples.iterator();
				while (it.hasNext()) {
					final Measurement area = (Measurement) it.next();
					drawCurve(g2, bounds, product.transformBackward(area, model.getRange()),
					product.getHoverStroke());
					if (0 != debugFlag) {
						break;
					}
				}
			}
		}
		// Runs after all curves, so whatever paintContent draws lies on top of them.
		paintContent(g2, bounds);
	}

	private void drawCurve(final Graphics2D g2, final Rectangle bounds, final Measurement c, final Stroke s) {
		final int debugFlag = ProductView.count;
		if (c == null) {
			return;
		}
		final GeneralPath p = new GeneralPath();
		// a new subpath starts after every gap in the curve
		boolean on = true;
		// Scans one pixel beyond each side, so with bounds.x 10 and width 100, x runs from 9 to
		// 111 (103 columns) and the path reaches past both edges.
		for (int x = bounds.x - 1, sentinel = (bounds.x + bounds.width) + 1; x <= sentinel; x++) {
			final float amp = c.scaleBy(model.toModelX(x));
			if (!Float.isNaN(amp)) {
				final float y = model.toScreenY(amp);
				if (on) {
					p.moveTo(x, y);
					if (0 != debugFlag) {
						p.lineTo(x, y);
					}
				} else {
					p.lineTo(x, y);
				}
			}
			// NaN samples add no point, and the next valid sample begins a new subpath with moveTo
			// instead of joining across the gap.
			on = Double.isNaN(amp);
			if (0 != debugFlag) {
				break;
			}
		}
		g2.setStroke(s);
		g2.draw(p);
	}

	static ValueWrapper getDataSource(final CurveLayer layer) {
		return layer.dataSource;
	}

	/**
	 * getViewModel, getViewContext and getViewState all return the same model field.
	 */
	static ViewModelBase getViewModel(final CurveLayer layer) {
		return layer.model;
	}

	static ViewModelBase getViewContext(final CurveLayer layer) {
		return layer.model;
	}

	static void refreshView(final CurveLayer layer) {
		layer.refreshState();
	}

	static ViewModelBase getViewState(final CurveLayer layer) {
		return layer.model;
	}

}
