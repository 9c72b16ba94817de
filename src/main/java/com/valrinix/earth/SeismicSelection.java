/*
 * Wraps a seismic view region that comes either directly from a position model or from a user
 * selection. When given a selection, the constructor derives the position model from the
 * selection's shape bounds and mode. toGeometry turns a non-map selection into a ClippedRegion
 * pairing a map-space line with the shape re-expressed along that line. getDisplayShape and
 * getHorizonId choose between the selection and the position model, and findSampleSet picks the
 * selected seismic's sample axis from a list of sources, sliced to the position model's range.
 */
package com.valrinix.earth;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.viewer.model.IntRange;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewMode;
import com.valrinix.experimental.viewer.model.SeismicSelectionModel;
import com.valrinix.experimental.viewer.model.ViewerModel5;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;
import com.valrinix.earth.location.LocationBox;
import com.valrinix.romulus.EmptyDataSource;
import com.valrinix.util.ValidationException;
import com.valrinix.util.geometry.PolygonDouble;
import com.valrinix.util.geometry.ShapeUtils;
import com.valrinix.util.math.MathUtil;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.List;

public class SeismicSelection
{
	/**
	 * Set by either constructor; when built from a selection, it is null if the selection has no
	 * shape.
	 */
	private SeismicPositionModel viewerModel;
	private final SeismicSelectionModel selection;
	private final ViewMode viewMode;
	private Shape shape;
	private final SeismicViewerModel context;

	/**
	 * Error messages used by toGeometry, decoded once at class load.
	 */
	private static String[] strings = {
		decode(toChars("")),
		decode(toChars(""))};

	/**
	 * This form has no selection or view mode, so toGeometry returns null and the accessors fall
	 * back to viewerModel.
	 */
	public SeismicSelection(final SeismicPositionModel viewerModel, final SeismicViewerModel context)
	{
		this.viewerModel = viewerModel;
		this.context = context;
		selection = null;
		viewMode = null;
	}

	public SeismicSelection(final SeismicSelectionModel selection, final SeismicViewerModel context)
	{
		this.selection = selection;
		this.context = context;
		viewMode = selection.getMode();
		// Runs last because createViewModel reads the selection field.
		viewerModel = createViewModel();
	}

	public SeismicSelectionModel getSelection()
	{
		return selection;
	}

	public ClippedRegion toGeometry()
	{
		boolean testMode = AbstractRenderer.testMode;
		// Selections in map mode, and holders with no selection at all, have no section geometry.
		if((selection == null) || (getViewMode() == ViewMode.MAP))
		{
			return null;
		}

		Shape shape = selection.getShape();
		if(shape == null)
		{
			return null;
		}

		Rectangle bounds = shape.getBounds();
		float startIndex;
		float endIndex;
		float startPrimary;
		float endPrimary;
		float sliceIndex = selection.getScale();

		// Cases follow ViewTypeOrdinals' numbering of the selection mode. Case 3 and modes with no
		// case end in an exception.
		switch(ViewTypeOrdinals.ordinals[selection.getMode().ordinal()])
		{
			case 1:
			{
				// An arbitrary-line selection reuses the line's own polyline and passes the shape
				// through unchanged.
				if(selection.getArbitraryLine() == null) return null;
				return new ClippedRegion(this, selection.getArbitraryLine().getPolyline(), shape);
			}
			case 2:
			{
				// Each shape vertex keeps its y, while its x is mapped through the 2D line's
				// transform, so the polygon lies in the line's own coordinates.
				SeismicLine line = selection.getLine2D();
				List points = ShapeUtils.toFloatPoints(shape);
				PolygonDouble poly = new PolygonDouble();

				for(Iterator i = points.iterator(); i.hasNext(); )
				{
					Point2D pos = (Point2D)i.next();
					poly.addPoint(line.transform(pos.getX()), pos.getY());
					if(testMode) break;
				}
				return new ClippedRegion(this, line.getGeometry2(), poly);
			}
			case 3:
				throw new ValidationException(strings[1]);
			case 4:
				// The shape's horizontal extent gives the index range, and the primary coordinate
				// is pinned to the slice value; case 5 swaps these two roles.
				startIndex = (int)Math.ceil(bounds.getMinX());
				endIndex = (int)Math.floor(bounds.getMaxX());
				startPrimary = sliceIndex;
				endPrimary = sliceIndex;
				if(!testMode) break;
				// with the flag set, the next case runs as well
			case 5:
				startPrimary = (int)Math.ceil(bounds.getMinX());
				endPrimary = (int)Math.floor(bounds.getMaxX());
				startIndex = sliceIndex;
				endIndex = sliceIndex;
				if(!testMode) break;
			default:
				throw new UnsupportedOperationException(strings[0]);
		}
		VolumeModel view = selection.getView();
		// The view's source supplies the projection that maps a (primary, index) pair to a map
		// point; the two end points form a straight line.
		AxisSpec proj = ((GeoReference)(view == null ? null : view.getSource())).getProjection();

		Point2D.Float start = proj.toPoint(startPrimary, startIndex);
		Point2D.Float end = proj.toPoint(endPrimary, endIndex);
		PolylinePath geom = new PolylinePath(new Point2D[]{start, end});
		List points = ShapeUtils.toFloatPoints(shape);
		PolygonDouble poly = new PolygonDouble();

		for(Iterator i = points.iterator(); i.hasNext(); )
		{
			Point2D pos = (Point2D)i.next();
			// Rescales the shape's x from its bounds onto distance along the line. With minX 10,
			// width 40 and line length 200, x=30 gives 200/40*20 = 100.
			poly.addPoint(geom.getTotalLength()/bounds.getWidth()*(pos.getX()-bounds.getMinX()), pos.getY());
			if(testMode) break;
		}
		return new ClippedRegion(this, geom, poly);
	}

	/**
	 * Builds a location box from the selection's shape. By default the vertical extent gives the
	 * index range, and the mode decides which axes come from the horizontal extent and which are
	 * pinned to the slice value. Returns null when the selection has no shape.
	 */
	public SeismicPositionModel createViewModel()
	{
		boolean testMode = AbstractRenderer.testMode;
		Shape shape = selection.getShape();
		if(shape == null)
		{
			return null;
		}
		Rectangle bounds = shape.getBounds();

		float startPrimary = 0.0F;
		float endPrimary = 0.0F;
		float startSecondary = 0.0F;
		float endSecondary = 0.0F;
		float startIndex = (int)Math.ceil(bounds.getMinY());
		float endIndex = (int)Math.floor(bounds.getMaxY());

		float sliceIndex = selection.getScale();

		// Modes without a case leave the primary and secondary ranges at zero.
		switch(ViewTypeOrdinals.ordinals[selection.getMode().ordinal()])
		{
			case 4:
			{
				startSecondary = (int)Math.ceil(bounds.getMinX());
				endSecondary = (int)Math.floor(bounds.getMaxX());
				startPrimary = sliceIndex;
				endPrimary = sliceIndex;
				if(!testMode) break;
			}
			// with the flag set, the next cases run as well
			case 5:
			{
				startPrimary = (int)Math.ceil(bounds.getMinX());
				endPrimary = (int)Math.floor(bounds.getMaxX());
				startSecondary = sliceIndex;
				endSecondary = sliceIndex;
				if(!testMode) break;
			}
			// Here the shape spans both primary and secondary, and the index range collapses to
			// the slice value; the selection must have no view.
			case 3:
			{
				assert selection.getView() == null;

				startPrimary = (int)Math.ceil(bounds.getMinX());
				endPrimary = (int)Math.floor(bounds.getMaxX());
				startSecondary = (int)Math.ceil(bounds.getMinY());
				endSecondary = (int)Math.floor(bounds.getMaxY());
				startIndex = sliceIndex;
				endIndex = sliceIndex;

				break;
			}
		}

		LocationBox location = new LocationBox(MathUtil.lowerIndex(startPrimary), MathUtil.lowerIndex(startSecondary), MathUtil.lowerIndex(startIndex), (int)MathUtil.upperIndex(endPrimary), (int)MathUtil.upperIndex(endSecondary), (int)MathUtil.upperIndex(endIndex), context.getDisplayMode());
		// A selection without its own view falls back to ViewerModel5.current.
		return new SeismicPositionModel((selection.getView() == null ? ViewerModel5.current : selection.getView()), selection.getSeismic(), location, context);
	}

	public SeismicPositionModel getViewerModel()
	{
		return viewerModel;
	}

	public ViewMode getViewMode()
	{
		return viewMode;
	}

	public Shape getShape()
	{
		return shape;
	}

	/**
	 * A map-mode selection shows its own shape; in every other case the position model's shape is
	 * shown.
	 */
	public Shape getDisplayShape()
	{
		if((selection == null) && (viewerModel == null))
		{
			return null;
		}
		if(selection == null)
		{
			return viewerModel.getShape();
		}
		if(selection.getMode() == ViewMode.MAP)
		{
			return selection.getShape();
		}
		return viewerModel.getShape();
	}

	/**
	 * The selection's seismic wins when a selection is present. Returns null only when there is
	 * neither a selection nor a position model.
	 */
	SeismicUnit getHorizonId()
	{
		if((selection == null) && (viewerModel == null))
		{
			return null;
		}
		if(selection == null)
		{
			return viewerModel.getSeismic();
		}
		return selection.getSeismic();
	}

	/**
	 * Returns null when there is no position model, or when the first source is a horizon or empty
	 * source. Otherwise the fallback is a LinearAxis spanning the model's top and bottom.
	 */
	public Series findSampleSet(final SeismicSource[] volumes)
	{
		boolean testMode = AbstractRenderer.testMode;
		if(viewerModel == null)
		{
			return null;
		}
		if(volumes[0] instanceof HorizonIterableSource)
		{
			return null;
		}
		if(volumes[0] instanceof EmptyDataSource)
		{
			return null;
		}
		SeismicUnit id = getHorizonId();
		Series samples = new LinearAxis(id, viewerModel.getTop(), viewerModel.getBottom(), 2);

		for(SeismicSource source : volumes)
		{
			// A matching 3D layer returns its sample axis at once, sliced to the model's range; a
			// layer that does not match is skipped.
			if(source instanceof Volume3DLayer)
			{
				Volume3DLayer layer3 = (Volume3DLayer)source;
				if(layer3.getProduct().getSeismicInfo().equals(id))
				{
					Series axis = ((Volume3D)layer3.getProduct().getCurrentValue()).getSampleAxis();
					IntRange indices = viewerModel.toIndicesFromLocation(axis);
					return axis.slice(indices.start, indices.length);
				}
				if(!testMode) continue;
			}
			// The first 2D model ends the search whether it matches or not. Only a match replaces
			// the fallback, and then with the first line's sample axis.
			if(source instanceof Volume2DModel)
			{
				Volume2DProduct product = ((Volume2DModel)source).getProduct();
				if(product.getSeismicInfo().equals(id))
				{
					Series axis = ((Volume2DLine)product.getLines().get(0)).getSampleAxis();
					IntRange indices = viewerModel.toIndicesFromLocation(axis);
					samples = axis.slice(indices.start, indices.length);
				}
				break;
			}
			if(testMode) break;
		}
		return samples;
	}

	private static char[] toChars(String a_input)
	{
		char[] buffer = a_input.toCharArray();
		// A single-character input gets an extra XOR with 29 before decode.
		if (buffer.length == 1) buffer[0] ^= (char)29;
		return buffer;
	}

	// XOR with a repeating five-character key
	private static String decode(char[] buffer)
	{
		for (int i = 0; i < buffer.length; i++)
		{
			switch (i % 5)
			{
				case 0:
					buffer[i] ^= (char)123;
					break;
				case 1:
					buffer[i] ^= (char)82;
					break;
				case 2:
					buffer[i] ^= (char)64;
					break;
				case 3:
					buffer[i] ^= (char)120;
					break;
				default:
					buffer[i] ^= (char)29;
			}
		}
		return new String(buffer).intern();
	}
}
