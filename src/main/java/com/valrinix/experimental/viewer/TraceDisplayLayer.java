package com.valrinix.experimental.viewer;

import com.valrinix.experimental.Feature;
import com.valrinix.experimental.GeoModel2;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.GridPoint2;
import com.valrinix.experimental.ParabolicCurve;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.SeriesSource;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.picks.GatherSetProduct;
import com.valrinix.experimental.viewer.model.picks.RMOProduct;
import com.valrinix.experimental.viewer.model.picks.RMOSampleProduct;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Observable2;
import com.valrinix.util.Thunk;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.viz.captaincook.commonui.CircleShape;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Displays trace picks within the viewer layer stack.
 * 	<p>
 * 	Adapts the product model into data series, caches them with a {@link Thunk} and
 *  refreshes rendering when dependencies such as the product change.
 * 	</p>
 *
 * @see ModelOverlayBase
 * @see Thunk
 */
public class TraceDisplayLayer extends AbstractOverlay implements OverlayRenderer2	
{	
	/**
	 * Creates the trace display layer from the view model and product.
	 * 	<p>
	 * 	Subscribes to product state changes and, depending on the product type,
	 * 	builds the trace signal.
	 * 	</p>
	 * 
	 * @param viewModel
	 *     the view model used to mediate data availability and signal generation
	 * @param product
	 *     the product supplied to the trace display layer
	 */
	public TraceDisplayLayer(final ViewModelBase viewModel, final RMOProduct product)
	{
		super(viewModel);
		int passCount = ViewerFlags.passCount;
		this.product = product;
		
		product.styleSource.addListener(changeListener);
		product.geometrySource.addListener(changeListener);
		product.visibilitySource.addListener(changeListener);
		
		if (product instanceof GatherSetProduct)
		{
			final GatherSetProduct gatherProduct = (GatherSetProduct)product;
			tracesSignal = Thunk.factory().flatMap(gatherProduct.gatherSource, new ProductTaskFactory(this, viewModel, product));
		}
		else if (product instanceof RMOSampleProduct)
		{
			tracesSignal = Thunk.factory().map(((RMOSampleProduct)product).sampleCache, new MapToListFunction(this));
			
			viewModel.register(tracesSignal);
			tracesSignal.addDependencies(new ChangeSource[] {this.product.inputSource, this.product.progressProperty});
		}
		else
		{
			tracesSignal = new EmptyListProvider(this);
		}
		
		attachSources(new Observable2[] {this.product.dataSource, this.product.geometrySource,
				this.product.visibilitySource,
				this.product.enabledFlag,
				tracesSignal});

		if (Memento.state != 0)
		{
			passCount++;
			VolumeRenderer3D.passCount = passCount;
		}
	}
	
	@Override
	public void paint(final Graphics2D g2d, final Rectangle clipBounds)
	{
		if (!product.isVisible()) return;
		if (model.getCurrentLine() == null) return;
		if (!model.getGeometry().equals(product.getVolumeGeometry()))
		{
			return;
		}
		
		final Rectangle croppedBounds = new Rectangle(clipBounds);
		final int border = (int)MathUtil.roundUp(product.getPointSize());
		croppedBounds.grow(border, border);
		final Rectangle2D unprojectedBounds = model.toWorld((Shape)croppedBounds);
		
		g2d.setColor(product.getColor());
		g2d.setStroke(product.getStroke());
		
		drawTraces(g2d, unprojectedBounds);
	}

	/**
	 * Draws a single trace segment.
	 * 	<p>
	 * 	Projects the supplied values into screen space, renders the anchor point
	 * 	and connects the two values with a vertical line.
	 * 	</p>
	 * 
	 * @param g2d
	 *     graphics context used for rendering
	 * @param maps
	 *     world-space bounds describing the visible area
	 * @param param2
	 *     	along-line coordinate of the trace
	 * @param param3
	 *     	start value of the segment
	 * @param param4
	 *     	end value of the segment
	 */
	protected void drawSegment(final Graphics2D g2d, final Rectangle2D maps, 
							final double param2, final double param3, final double param4)
	{
		if (Math.max(param3, param4) < maps.getMinY())
		{
			return;
		}
		
		if (Math.min(param3, param4) > maps.getMaxY())
		{
			return;
		}
		
		final double x = model.toScreenX(param2);
		final double y = model.toScreenY(param3);
		final double toY = model.toScreenY(param4);
		
		g2d.fill(new CircleShape(x, y, product.getPointSize()));
		g2d.draw(new Line2D.Double(x, y, x, toY));
	}
	
	/**
	 * Draws the collection of traces visible in the current viewport.
	 * 	<p>
	 * 	Clips each trace map to the supplied bounds and draws each curve
	 * 	using the segment drawing helper.
	 * 	</p>
	 * 
	 * @param g2d
	 *     graphics context used for rendering
	 * @param maps
	 *     world-space bounds describing the visible area
	 */
	protected void drawTraces(Graphics2D g2d, final Rectangle2D maps)
	{
		final int passCount = ViewerFlags.passCount;
		
		if (!(Boolean)product.enabledFlag.getValue()) return;
		
		final List traceLists = (List)tracesSignal.getValue();
		
		if (traceLists != null && !traceLists.isEmpty())
		{
			for (final Iterator j = traceLists.iterator(); j.hasNext();)
			{
				final TreeMap map = (TreeMap)j.next();
				
				if (map.isEmpty()) continue;
				
				final SortedMap subMap = map.subMap(Double.valueOf(maps.getMinX()), Double.valueOf(maps.getMaxX()));
				
				if (subMap.isEmpty())
				{
					return;
				}

				for (final Iterator i = subMap.entrySet().iterator(); i.hasNext();)
				{
					final Map.Entry e = (Map.Entry)i.next();
					
					final double key = (Double)e.getKey();
					final ParabolicCurve value = (ParabolicCurve)e.getValue();
					
					drawSegment(g2d, maps, key, 
							value.getScale(), 
							value.scaleBy(value.getMaximum()));
					if (passCount != 0) break;
				}
				
				if (passCount != 0)
				{
					return;
			 	}
			}
		}
	}

	/**
	 * Builds a trace map for the supplied data source.
	 * 	<p>
	 * 	Locates each model source on the pick set, extracts the curve at the
	 * 	derived position and inserts it into a sorted map.
	 * 	</p>
	 * 
	 * @param source
	 *     data keyed by line name
	 * @return	a sorted map keyed by along-line coordinate, or null if unavailable
	 */
	private TreeMap buildTraceMap(Map source)
	{
		final int passCount = ViewerFlags.passCount;
		
		if (source == null || source.isEmpty())
		{
			return null;
		}
		
		if (product.isVolume4D())
		{
			return buildTraceMapByIndex((SeriesSource)source.get(""));
		}
		else
		{
			TreeMap results = new TreeMap();
			
			final GeoModel2 geoModel = product.getPickSet();
			if (geoModel == null) return null;
			
			for (final Iterator i = model.getSources().iterator(); i.hasNext();)
			{
				final SeismicSource traces = (SeismicSource)i.next();
				
				final Feature fault = Feature.rebase(geoModel, traces.getStyle(), 100.0);
				if (fault == null) continue;
				
				SeismicLine geometry = fault.getGeometry();
				
				final SeriesSource data = (SeriesSource)source.get(geometry.getName());
				if (data == null) continue;
				
				final int col = data.getColumnAxis().indexOf(fault.getPosition());
				if (col < 0) continue;
				
				final ParabolicCurve series = (ParabolicCurve)data.valueAt(0, col);
				if (series == null) continue;
				
				results.put(model.toCoordinate(Feature.locate(geometry.cmpCurve, 
						data.getColumnAxis().positionAt(col))), series);
				
				if (passCount != 0) break;
			}
			
			return results;
		}
	}

	/**
	 * Builds multiple trace collections for the supplied data source.
	 * 	<p>
	 * 	Model sources are located on the pick set, mapped into their along-line
	 * 	coordinates, and aggregated into separate sorted maps for each series.
	 * 	</p>
	 * 
	 * @param source
	 *     data keyed by line name
	 * @return	a list containing sorted maps keyed by along-line coordinate, or null if unavailable
	 */
	private List buildTraceLists(Map source)
	{
		final int passCount = ViewerFlags.passCount;
		
		if (source == null || source.isEmpty())
		{
			return null;
		}
		
		if (product.isVolume4D())
		{
			return buildTraceListsByIndex((SeriesSource)source.get(""));
		}
		else
		{
			List results = new ArrayList();
			
			final GeoModel2 geoModel = product.getPickSet();
			if (geoModel == null) return null;
			
			for (final Iterator i = model.getSources().iterator(); i.hasNext();)
			{
				final SeismicSource traces = (SeismicSource)i.next();
				
				final Feature fault = Feature.rebase(geoModel, traces.getStyle(), 100.0);
				if (fault == null) continue;
				
				SeismicLine geometry = fault.getGeometry();
				
				final SeriesSource data = (SeriesSource)source.get(geometry.getName());
				if (data == null) continue;
				
				final int col = data.getColumnAxis().indexOf(fault.getPosition());
				if (col < 0) continue;
				
				final TreeMap series = (TreeMap)data.valueAt(0, col);
				
				if (series == null || series.isEmpty()) continue;
				
				addToTraceLists(model.toCoordinate(Feature.locate(geometry.cmpCurve, 
						data.getColumnAxis().positionAt(col))), series, results);
				
				if (passCount != 0) break;
			}
			
			return results;
		}
	}
	
	/**
	 * Adds the curves of one position to the accumulated trace maps.
	 * 	<p>
	 * 	Extends the supplied trace lists when necessary; the n-th curve goes
	 * 	into the n-th sorted map under the given position.
	 * 	</p>
	 * 
	 * @param user
	 *     along-line coordinate of the sample
	 * @param series
	 *     curves in series order
	 * @param chart
	 *     target list containing sorted trace maps
	 */
	private void addToTraceLists(double user, TreeMap series, List chart)
	{
		final int passCount = ViewerFlags.passCount;
		int row = 0;
		
		for (Iterator j = series.values().iterator(); j.hasNext(); row++)
		{
			ParabolicCurve p = (ParabolicCurve)j.next();
			TreeMap map;
			
			if (chart.size() == row)
			{
				map = new TreeMap();
				chart.add(map);
				
				if (passCount != 0) map = (TreeMap)chart.get(row);
			}
			else
			{
				map = (TreeMap)chart.get(row);
			}
			
			map.put(user, p);
		
			if (passCount != 0) break;
		}
	}

	/**
	 * Builds a trace map when the product uses index-based geometry.
	 * 	<p>
	 * 	Uses the fault set to position each model source on the indexed grid and
	 * 	inserts the curve located at that grid position.
	 * 	</p>
	 * 
	 * @param source
	 *     	series source containing the indexed data to be mapped
	 */
	private TreeMap buildTraceMapByIndex(SeriesSource source)
	{
		final int passCount = ViewerFlags.passCount;
		final TreeMap results = new TreeMap();
		
		final GeoReference fault = product.getFaultSet();
		if (fault == null) return null;
		
		final Series ilAxis = source.getRowAxis();
		final Series xlAxis = source.getColumnAxis();
		
		int lastX = -1;
		int lastY = -1;
		
		for (final Iterator i = model.getSources().iterator(); i.hasNext();)
		{
			SeismicSource traces = (SeismicSource)i.next();
			
			final GridPoint2 pick = GridPoint2.fromPoint(fault, traces.getStyle());
			
			final int x = Math.round(pick.getX());
			final int y = Math.round(pick.getY());
			
			final int x1 = ilAxis.findIndex((float)x);
			final int y1 = xlAxis.findIndex((float)y);
			
			if (x1 == -1 || y1 == -1) continue;
			
			if (x1 == lastX && y1 == lastY)
			{
				continue;
			}
			lastX = x1;
			lastY = y1;
			
			final ParabolicCurve series = (ParabolicCurve)source.valueAt(x1, y1);
			if (series == null) continue;
			
			results.put(model.toCoordinate(GridPoint2.fromIndices(fault, x, y)), series);
			
			if (passCount != 0) break;
		}
		
		return results;
	}
	
	/**
	 * Builds multiple trace maps from an indexed series source.
	 * 	<p>
	 * 	Projects each model source onto the indexed grid, samples the matching
	 * 	position and aggregates the curves into sorted maps.
	 * 	</p>
	 * 
	 * @param source
	 *     	series source containing the indexed data to be mapped
	 */
	private List buildTraceListsByIndex(SeriesSource source)
	{
		final int passCount = ViewerFlags.passCount;
		final List results = new ArrayList();
		
		final GeoReference fault = product.getFaultSet();
		if (fault == null) return null;
		
		final Series ilAxis = source.getRowAxis();
		final Series xlAxis = source.getColumnAxis();
		
		int lastX = -1;
		int lastY = -1;
		
		for (final Iterator i = model.getSources().iterator(); i.hasNext();)
		{
			SeismicSource traces = (SeismicSource)i.next();
			
			final GridPoint2 pick = GridPoint2.fromPoint(fault, traces.getStyle());
			
			final int x = Math.round(pick.getX());
			final int y = Math.round(pick.getY());
			
			final int x1 = ilAxis.findIndex((float)x);
			final int y1 = xlAxis.findIndex((float)y);
			
			if (x1 == -1 || y1 == -1) continue;
			
			if (x1 == lastX && y1 == lastY)
			{
				continue;
			}
			lastX = x1;
			lastY = y1;
			
			final TreeMap series = (TreeMap)source.valueAt(x1, y1);
			if (series == null) continue;
			if (series.isEmpty()) continue;
			
			addToTraceLists(model.toCoordinate(GridPoint2.fromIndices(fault, x, y)), series, results);
			
			if (passCount != 0) break;
		}
		
		return results;
	}
	
	protected final RMOProduct product;
	
	private final Thunk tracesSignal;


	
	static TreeMap buildTraceMapOf(TraceDisplayLayer layer, Map source)
	{
		return layer.buildTraceMap(source);
	}

	static List buildTraceListsOf(TraceDisplayLayer layer, Map source)
	{
		return layer.buildTraceLists(source);
	}
}
