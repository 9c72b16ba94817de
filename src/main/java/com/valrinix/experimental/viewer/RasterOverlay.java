/*
 * Paints a surface into a raster. It takes the slice chosen by the view model's sliceIndex, builds
 * a cubic or linear surface from it, maps that surface through the current selection's inverse
 * projection, and renders it with the layer cache's view. The constructor hooks one change relay
 * to five view model values, so a change in any of them refreshes the overlay; paintRaster
 * brackets its work with beginPaint and endPaint.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.FunctionKind;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.viewer.model.AbstractViewModel3;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.util.serialisation.Memento;

import java.awt.Rectangle;
import java.awt.image.WritableRaster;

import javax.swing.event.ChangeListener;

/** Raster paint layer for displaying surfaces. */
public class RasterOverlay extends SurfaceRasterRenderer implements RasterPainter
{
    /** Run-time switches the code reads; off unless set. */
    public static boolean cancelled;

	public RasterOverlay(final ViewerSettings viewer, final AbstractViewModel3 viewModel)
	{
		super(viewer);
		// The shared counter is copied here and written back, one higher, only when Memento.level
		// is nonzero; e.g. a count of 3 becomes 4.
		int paintCount = ViewerFlags.count;
		this.viewModel = viewModel;
		// changeListener is an instance field, so it is initialised after super returns and before
		// this body runs, and is therefore non-null here.
		viewModel.changeNotifier.addListener(changeListener);
		viewModel.sliceIndex.addListener(changeListener);
		viewModel.selectedName.addListener(changeListener);
		viewModel.reversed.addListener(changeListener);
		viewModel.layerCache.colorSource.addListener(changeListener);
		if (Memento.level != 0)
		{
			paintCount++;
			ViewerFlags.count = paintCount;
		}
	}

	@Override
	protected void initialize() {}

	/** Draw. */
	@Override
	public void paintRaster(final WritableRaster raster, final Rectangle boundaryRect)
	{
		beginPaint();
		try
		{
			// A reversed view model selects cubic interpolation; otherwise linear is used.
			final FunctionKind functionKind = viewModel.isReversed() ? FunctionKind.CUBIC : FunctionKind.LINEAR;
			final Integer sliceIndex = (Integer) viewModel.sliceIndex.getValue();
			// With no slice chosen nothing is painted, and the finally block still calls endPaint.
			if (sliceIndex == null)
				return;
			final Surface surface = functionKind.create((DataVolume) viewModel.getSlicesAt(viewModel.getCurrentIndex()).get(sliceIndex));

			renderRaster(raster, boundaryRect,
					((GeoReference) viewModel.getCurrentSelection().getSource()).getInverseProjection().transformResult(surface),
					viewModel.getLayerCache().getView());
		}
		finally
		{
			endPaint();
		}
	}

	/** Triggers a refresh of the given overlay. */
	static void refresh(final RasterOverlay owner)
	{
		owner.refresh();
	}

	/** The model we are bound to. */
	private final AbstractViewModel3 viewModel;
	/** Tell us when to refresh. */
	protected final ChangeListener changeListener = new ModelChangeRelay(this);
}
