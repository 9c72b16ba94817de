/*
 * Serves view models over a pair of slice settings for the session. For each seismic kind it gives
 * a surface view (ProductModel3) and a section view (AutoScaleModel), each over its own
 * SeismicSectionModel styled for that kind, and for each 4D product it gives a ProductLayer. Each
 * is created on first request and cached, so later calls return the same object. dataSource checks
 * the session's two baselines against the two slice sources, and getDataSource builds a GridPoint2
 * from the primary grid and both slice positions.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.GridPoint2;
import com.valrinix.experimental.InlineOption;
import com.valrinix.experimental.viewer.model.picks.RMOProduct;
import com.valrinix.util.Observable;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.serialisation.Memento;

import java.util.HashMap;
import java.util.Map;

public class ProductViewSource
	implements ProductDataSource
{
	/**
	 * Keyed by SeismicKind. sectionViews is keyed the same way, and productModels is keyed by
	 * RMOProduct.
	 */
	private final Map surfaceViews = new HashMap(2);

	private final Map sectionViews = new HashMap(2);

	private final Map productModels = new HashMap(2);

	public final SeismicViewerModel context;

	public final SliceSettings primarySource;

	public final SliceSettings secondarySource;

	public final Thunk dataSource;

	/** dataSource, as the dual view names it: whether the views lie at the session's baseline slices. */
	public final Thunk enabled;

	public ProductViewSource(SeismicViewerModel viewerModel, SliceSettings primary, SliceSettings secondary)
	{
		boolean flag = ProductLayer.flag;
		this.context = viewerModel;
		this.primarySource = primary;
		this.secondarySource = secondary;
		// The check receives the four sources it depends on, both baseline sources and both slice
		// sources, together with the session and the slice settings.
		this.dataSource = new BoundsEqualityCheck(this, new Observable[] {
				context.getBaseline().source, context.getSecondaryBaseline().source, primarySource.source, secondarySource.source }, context, primarySource, secondarySource);
		this.enabled = this.dataSource;
		if (Memento.counter != 0)
			ProductLayer.flag = !flag;
	}

	public ProductModel3 getSurfaceView(com.valrinix.experimental.seismic.SeismicKind seismickind)
	{
		ProductModel3 surfaceModel = (ProductModel3)surfaceViews.get(seismickind);
		if (surfaceModel == null)
		{
			// A kind's surface view and section view never share a section model, because each map
			// builds its own.
			SeismicSectionModel sectionModel = new SeismicSectionModel(this, context.getStyle(seismickind));
			surfaceModel = new ProductModel3(sectionModel);
			surfaceViews.put(seismickind, surfaceModel);
		}

		return surfaceModel;
	}

	public AutoScaleModel getSectionView(com.valrinix.experimental.seismic.SeismicKind seismickind)
	{
		AutoScaleModel rangeModel = (AutoScaleModel)sectionViews.get(seismickind);
		if (rangeModel == null)
		{
			SeismicSectionModel loSeismicSliceModel2 = new SeismicSectionModel(
					this, context.getStyle(seismickind));

			rangeModel = new AutoScaleModel(loSeismicSliceModel2);
			sectionViews.put(seismickind, rangeModel);
		}

		return rangeModel;
	}

	@Override
	public ProductLayer openProduct(RMOProduct dConicalSegmentProduct)
	{
		// Products that are not 4D get null and are not cached, so every such call checks the
		// product again.
		if (!dConicalSegmentProduct.isVolume4D())
		{
			return null;
		}

		ProductLayer 
			result = (ProductLayer)productModels.get(dConicalSegmentProduct);
		if (result == null)
		{
			result = ProductLayer.create(dConicalSegmentProduct, primarySource, secondarySource);
			productModels.put(dConicalSegmentProduct, result);
		}

		return result;
	}

	public GridPoint2 createViewState()
	{
		// The primary slice data must be an InlineOption, or the cast throws. A new GridPoint2 is
		// built on each call.
		return GridPoint2.create(((InlineOption)primarySource.getData()).getGrid(), primarySource.getPosition(), secondarySource.getPosition());
	}

	@Override
	public GridPoint2 getDataSource()
	{
		return createViewState();
	}
}
