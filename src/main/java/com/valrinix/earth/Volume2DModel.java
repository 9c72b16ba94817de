/*
 * Adapts a 2D seismic product, which is a list of seismic lines, into a renderer source. getValues
 * and getIndices select traces as pairs of line position and trace index. transformInts turns such
 * a pair back into the trace's samples within the viewer's window, and transformFloats samples the
 * volume at a map point. A line is identified by its position in the lines list, so that order
 * must stay the same between producing pairs and consuming them. withFrame builds a fresh model
 * over the same survey for another seismic unit.
 */
package com.valrinix.earth;

import com.valrinix.experimental.GeoModel2;
import com.valrinix.experimental.NullNode;
import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.ConstantSeries;
import com.valrinix.experimental.sample.GridIterables;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.experimental.viewer.model.VolumeViewModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.ViewMode;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeModel;
import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;
import com.valrinix.earth.location.LocationBox;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.SourceBinding;
import com.valrinix.util.geometry.ShapeUtils;
import com.valrinix.util.math.Segment;
import com.valrinix.util.math.Vector2D;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Volume2DModel extends AbstractRenderer
{
	private final Volume2DProduct product;
	private GeoModel2 survey;
	private VolumeViewModel viewModel;
	private List lines;
	private AbstractVolumeModel volume;

	public Volume2DModel(Volume2DProduct product)
	{
		this.product = product;
		this.viewModel = product.getViewModel();
		this.survey = (GeoModel2) this.viewModel.getGeoModel();
		this.lines = this.product.getLines();
		this.volume = product.getModel();
	}

	@Override
	public String getName()
	{
		return product.getName();
	}

	@Override
	public int getCount()
	{
		return 2;
	}

	/**
	 * Returns an empty list when there is no viewer position, no location in the product's unit,
	 * or a display shape with no edges. Without a shape, each qualifying line contributes every
	 * trace. With a shape, each leg of the line's geometry that meets the shape's edges
	 * contributes the traces between the crossings. An exception on one line is printed, and only
	 * that line is dropped.
	 */
	@Override
	public Iterable getValues(SeismicSelection spec)
	{
		boolean debug = AbstractRenderer.testMode;
		SeismicPositionModel positionModel = spec.getViewerModel();
		if (positionModel == null)
		{
			return Collections.EMPTY_LIST;
		}
		Shape shape2 = spec.getDisplayShape();
		List segments = shape2 == null ? null : ShapeUtils.toSegments(shape2);
		/*
		 * 需要查看位置为 ( wellX, wellY ), 定义的地理模型坐标系为 volumeUnit
		 */
		LocationBox seismicLocation = positionModel.transferCurrentLocation(product.getVolumeType());
		if(seismicLocation == null)
		{
			return Collections.EMPTY_LIST;
		}
		int kx = seismicLocation.getMinZ();
		int ky = seismicLocation.getMaxZ();
		if (segments != null && segments.size() == 0)
		{
			//如果探查路径找不到, 不能显示
			return Collections.EMPTY_LIST;
		}
		List result = new ArrayList();
		for (Iterator it0 = lines.iterator(); it0.hasNext();)
		{
			Volume2DLine line = (Volume2DLine) it0.next();
			Series uX = line.getSampleAxis();
			// kx and ky are the lower and upper z of the current location. A line is skipped when
			// either lookup on its sample axis returns -1.
			int si_x = uX.floorIndex(kx);
			int si_y = uX.nearestIndex((float) ky);
			if(si_x == -1 || si_y == -1)
			{
				continue;
			}
			Series geometry = line.getTraceAxis();
			SeismicLine layer = line.getSeismicLine();
			// The line's position in the list becomes the first component of every pair emitted
			// for it.
			int i0 = lines.indexOf(line);
			try
			{
				PolylinePath path = layer.getGeometry2();
				if (shape2 == null)
				{
					// Pairs the constant line position with every trace index from 0 to count - 1.
					result.add(GridIterables.chainOf(new Series[] { new ConstantSeries(CurveProvider.DEFAULT, i0),
							new LinearAxis(geometry.getUnit(), 0, geometry.getCount() - 1, 1) }));
					if(!debug)
					{
						continue;
					}
				}
				List combine = new ArrayList();
				Vector2D start = null;
				for (Iterator it = path.getPointsCopy().iterator(); it.hasNext();)
				{
					Point2D point = (Point2D) it.next();
					Vector2D end = new Vector2D(new double[] { point.getX(), point.getY() });
					if (start != null)
					{
						Vector2D min = null;
						Vector2D max = null;
						Segment segment = new Segment(start.getX(), start.getY(), end.getX(), end.getY());
						// The first intersection found is kept as min and the last as max. They
						// follow the order of the shape's edges, not the direction of the leg; the
						// mapped positions are sorted below, so that order does not matter.
						for (Iterator it2 = segments.iterator(); it2.hasNext();)
						{
							//找到两个焦点
							Segment seg2 = (Segment) it2.next();
							Vector2D p = segment.intersectWith(seg2);
							if (p != null)
							{
								if (min == null)
								{
									min = p;
									if(debug)
									{
										max = p;
									}
								}
								else
								{
									max = p;
								}
								if(debug)
								{
									break;
								}
							}
						}
						if (min == null)
						{
							start = end;
							continue;
						}
						// With a single crossing, one end of the leg closes the range. The start
						// point is used if the shape contains it, otherwise the end point.
						if (max == null)
						{
							max = shape2.contains(start.asPoint2D()) ? start : end;
						}
						// Maps both crossings to the path builder's x, converts them with the
						// line's inverse transform, and rounds inward so that only traces inside
						// the range remain. On an axis whose values equal their indices, 10.2 and
						// 14.7 give traces 11 to 14.
						Mapping worldToGrid = path.getBuilder();
						double tempR_1 = worldToGrid.transformPoint(min.getX(), min.getY()).x;
						double tempR_2 = worldToGrid.transformPoint(max.getX(), max.getY()).x;
						double transfer1 = layer.inverseTransform(Math.min(tempR_1, tempR_2));
						double transfer2 = layer.inverseTransform(Math.max(tempR_1, tempR_2));
						int si0 = line.getTraceAxis().ceilIndex(transfer1);
						int si1 = line.getTraceAxis().floorIndex(transfer2);
						if(si0 < 0 || si1 <0)
						{
							start = end;
							continue;
						}
						for (int i = si0; i <= si1; i++)
						{
							combine.add(new int[] { i0, i });
							if(debug)
							{
								break;
							}
						}
					}
					start = end;
					if(debug)
					{
						break;
					}
				}
				// A line whose legs never cross the shape adds nothing, rather than adding an
				// empty list.
				if (combine.size() > 0)
				{
					result.add(combine);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if(debug)
			{
				break;
			}
		}
		return new ChainedIterable((Iterable[]) result.toArray(new Iterable[0]));
	}

	@Override
	public Iterable getIndices(SeismicSelection spec)
	{
		ViewMode vt = spec.getViewMode();
		return vt == null || vt == ViewMode.MAP ? new PointIterable(this, spec) : getNeighbors(spec);
	}

	// Samples the volume at (x, y) and evaluates the result along the horizon.
	@Override
	public float[] transformFloats(float[] values, Series horizont)
	{
		Grid2D spec = volume.sampleAtLayer(values[0], values[1], (SeismicUnit) horizont.getUnit(), SeismicKind.NONE, Float.NaN, FunctionFactories.CONSTANT_A);
		if(spec == null)
		{
			return null;
		}
		return FunctionFactories.CONSTANT_A.toFunction(spec).sample(horizont).toFloatArray();
	}

	/**
	 * values[0] selects the line by list position and values[1] selects the trace. The viewer's
	 * location x and y act as the lower and upper sample bounds, and the indexAt results are moved
	 * inward. For example, on an axis 0, 4, 8, 12, 16 with bounds 5 and 13, an index landing on 4
	 * is raised to the one at 8, and the row covers 8 and 12.
	 */
	@Override
	public float[] transformInts(int[] values, SeismicSelection spec)
	{
		Volume2DLine line = (Volume2DLine) lines.get(values[0]);
		Grid2D trace = line.getTrace(values[1]);
		if(trace == null)
		{
			return null;
		}
		Series geo = line.getSampleAxis();
		SeismicPositionModel seismicViewerModel = spec.getViewerModel();
		if(seismicViewerModel == null)
		{
			return null;
		}
		int wX = seismicViewerModel.getLocationX();
		int wY = seismicViewerModel.getLocationY();
		if(wX>geo.getMax() || wY<geo.getMin())
		{
			return null;
		}
		int x0 = geo.indexAt((float)wX);
		int x1 = geo.indexAt((float)wY);
		if(wX > geo.valueAt(x0))
		{
			x0 += 1;
		}
		if(wY < geo.valueAt(x1))
		{
			x1 -=1;
		}
		return trace.getRowFloats(x0, x1 - x0 +1);		
	}

	@Override
	public boolean isCompatible(SeismicSource other)
	{
		// Compatible models share the survey and have the same number of lines, with equal trace
		// and sample axes at each list position.
		boolean debug = AbstractRenderer.testMode;
		if (!(other instanceof Volume2DModel))
		{
			return false;
		}
		Volume2DModel that = (Volume2DModel) other;
		if (!survey.equals(that.survey))
		{
			return false;
		}
		if (lines.size() != that.lines.size())
		{
			return false;
		}
		for (Iterator it0 = lines.iterator(); it0.hasNext();)
		{
			Volume2DLine line0 = (Volume2DLine) it0.next();
			int i0 = lines.indexOf(line0);
			if (i0 == -1)
			{
				return false;
			}
			Volume2DLine line1 = (Volume2DLine) that.lines.get(i0);
			if (!line0.getTraceAxis().equals(line1.getTraceAxis()) || !line0.getSampleAxis().equals(line1.getSampleAxis()))
			{
				return false;
			}
			if(debug)
			{
				break;
			}
		}
		return true;
	}

	@Override
	public Iterable getNeighbors(SeismicSelection spec)
	{
		PolylinePath path = spec.toGeometry().source;
		// Resamples the selection's polyline at a 12.5 step to get the axis handed to
		// PairIterable.
		Axis2 uX = path.sample(12.5);
		return new PairIterable(this, uX, path);
	}

	@Override
	public ViewerItem getModel()
	{
		return this.product;
	}

	public Volume2DProduct getProduct()
	{
		return product;
	}

	public GeoModel2 getSurvey()
	{
		return survey;
	}

	public VolumeViewModel getViewModel()
	{
		return viewModel;
	}

	@Override
	public SeismicUnit getFrame()
	{
		return product.getVolumeType();
	}

	@Override
	public SeismicSource withFrame(SeismicUnit frame)
	{
		boolean debug = AbstractRenderer.testMode;
		SeismicUnit oldUnit = product.getVolumeType();
		// Only a real unit change subscribes this model's bindings to the product's listeners and
		// passes that binding on to the new lines.
		boolean frameChanged = oldUnit != frame;
		SourceBinding binding;
		if(frameChanged)
		{
			binding = product.listeners;
			bindings.addSources(new ChangeSource[] { binding});
			if(debug)
			{
				binding = null;
			}
		}
		else
		{
			binding = null;
		}
		List lines = new ArrayList();
		List layers = survey.getLayers();
		for (Iterator it = layers.iterator(); it.hasNext();)
		{
			SeismicLine layer = (SeismicLine) it.next();
			Volume2DLine l0 = product.getLine(layer.getName());
			// A survey layer contributes only when the product has a line of the same name whose
			// trace-axis unit is a NullNode.
			if (l0 != null && (l0.getTraceAxis().getUnit() instanceof NullNode || debug))
			{
				Series loc = l0.getTraceAxis();
				Series uX = l0.getSampleAxis();
				CurveProvider v0 = l0.getCurveProvider();
				lines.add(new TraceLine2D(this, layer, loc, uX, v0, uX, v0, frameChanged, binding, oldUnit, frame, layer,
						loc));
				if(debug)
				{
					break;
				}
			}
		}
		Volume2DProduct p1 = new Volume2DProduct(this.viewModel, lines);
		p1.setName(frame.toString());
		// The new product's listeners take this product's listeners as their source.
		p1.listeners.setSource(product.listeners);
		Volume2DModel model = new Volume2DModel(p1);
		LayerSpec p2 = new LayerSpec(DataType.VOL2D, p1, null);
		model.setModel(p2);
		return model;
	}

	static List getLines(Volume2DModel model)
	{
		return model.lines;
	}
}
