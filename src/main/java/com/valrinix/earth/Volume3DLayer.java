/*
 * Adapts a 3D seismic volume product into a renderer source. refreshVolume caches the volume and
 * its inline, crossline and sample axes from the product's current value. It runs in the
 * constructor and through the static refresh, and the other methods read those cached fields.
 * findTrace maps a map position through the inverse projection to a trace and converts it into a
 * requested sample domain. transformInts reads a trace by grid indices within the viewer's window,
 * and withFrame and createLayer build a new layer over a new product for another unit.
 */
package com.valrinix.earth;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.Trajectory;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.GridIterables;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.experimental.viewer.model.ViewMode;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeRenderer;
import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;
import com.valrinix.earth.location.LocationBox;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ValueWrapper;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.Collections;

import javax.swing.event.ChangeListener;

public class Volume3DLayer extends AbstractRenderer {

	private final Volume3DProduct product;
	
	private GeoReference project;
	private Volume3D volume;
	
	private Series inlineAxis;
	private Series crosslineAxis;
	private Series sampleAxis;
	
	private AxisSpec sampleContext;
	private AbstractVolumeRenderer tracePairs;
	
	private final ChangeListener productListener = new ModelChangeListener(this);

	private static final FunctionFactories interpolation = FunctionFactories.CONSTANT_A;
	
	public Volume3DLayer(Volume3DProduct product) {
		this.product = product;
		project = (GeoReference) product.getProductContext().getSource();
		sampleContext = project.getProjection();
		tracePairs = product.getState();
		// refreshVolume needs product to be set. The change listener is added only after the
		// cached fields exist.
		refreshVolume();
		
		product.derived.addChangeListener(productListener);
	}

	static void refresh(Volume3DLayer layer) {
		layer.refreshVolume();
	}

	private void refreshVolume() {
		volume = (Volume3D) product.getCurrentValue();
		inlineAxis = volume.getInlineAxis();
		crosslineAxis = volume.getCrosslineAxis();
		sampleAxis = volume.getSampleAxis();
		// Bindings are refreshed last, once all cached fields hold the new volume.
		bindings.refresh();
	}
	
	@Override
	public Iterable getValues(final SeismicSelection control) {
		// computeRange supplies the inline and crossline series to cover, and every combination of
		// them is produced. When the region also carries a shape, the combinations are filtered
		// against it.
		Region region = computeRange(control, project, inlineAxis, crosslineAxis);
		if(region == null) return Collections.EMPTY_LIST;
		final Iterable source = GridIterables.chainOf(new Series[] {region.first,region.second});
		final Shape shape = region.shape;
		if(shape == null) return source;
		final Iterable iterable = filterIterable(source, shape, inlineAxis, crosslineAxis);
		return iterable;
	}
	
	@Override
	public Iterable getIndices(final SeismicSelection control) {
		if(control.getViewMode() == null || control.getViewMode()==ViewMode.MAP) return new PointIterable2(this,control);
		return getNeighbors(control);
	}
	
	@Override
	public float[] transformFloats(float[] values,Series sampleDomain) {
		Grid2D pair = findTrace(values[0], values[1], sampleDomain);
		if(pair==null) return null;
		else return pair.getFloats();
	}

	// Resamples the trace under the given map position into the sample domain
	public Grid2D findTrace(float index1, float index2,Series sampleDomain) {
		// Both indices must fall inside their axes; otherwise there is no trace at this position.
		Point2D.Float sample = project.getInverseProjection().transformPointF(index1,index2);
		int i = inlineAxis.indexIfInsideFloat(sample.x);
		int j = crosslineAxis.indexIfInsideFloat(sample.y);
		if(i<0 || j<0) return null;
		
		Grid2D source = volume.getTrace(i, j);
		if(source==null) return null;
		
		// output maps the requested domain's first and last values into the trace's unit so that
		// the trace can be cropped. input then maps the cropped samples back into the requested
		// domain, and the result is resampled onto sampleDomain with the CONSTANT_A factory. A
		// null at any step returns null.
		SeismicTransform input = tracePairs.getConverter((SeismicUnit) source.getUnit(), (SeismicUnit) sampleDomain.getUnit());
		SeismicTransform output = tracePairs.getConverter((SeismicUnit) sampleDomain.getUnit(), (SeismicUnit) source.getUnit());
		if(input==null || output==null) return null;
		float unit1 = output.applyAt(index1, index2,sampleDomain.getMinFloat());
		float unit2 = output.applyAt(index1, index2,sampleDomain.getMaxFloat());
		if(Float.isNaN(unit1) || Float.isNaN(unit2)) return null;
		
		Grid2D scaled = source.scaleGrid(unit1, unit2);
		if(scaled==null) return null;
		
		Grid2D transformed = input.applyToTrace(index1, index2, scaled.copy());
		if(transformed==null) return null;
		Grid2D converted = ArrayOperations.convert(transformed.copy(),interpolation, sampleDomain);
		return converted;
	}

	@Override
	public float[] transformInts(int[] indices, SeismicSelection context) {
		SeismicPositionModel viewerModel = context.getViewerModel();
		if(viewerModel==null) return null;
		// The window is the current location's minimum and maximum z in the volume's own unit. A
		// window lying entirely outside the sample axis yields null.
		LocationBox sampleRange = viewerModel.transferCurrentLocation((SeismicUnit) volume.getUnit());
		if(sampleRange==null) return null;
		int min = sampleRange.getMinZ();
		int max = sampleRange.getMaxZ();
		
		if(min>sampleAxis.getMaxValue() || max<sampleAxis.getMinValue()) return null;
		Grid2D trace = volume.getTrace(indices[0],indices[1]);
		if(trace==null) return null;
		
		// Clamped indices are moved inward so that only samples inside the window are read. On an
		// axis 0, 4, 8, ... with min 5, a start index landing on 4 is raised to the one at 8.
		int start = sampleAxis.floatIndexClamped((float) min);
		int end = sampleAxis.floatIndexClamped((float) max);
		if(min > sampleAxis.doubleIndexClamped(start)) start++;
		if(max < sampleAxis.doubleIndexClamped(end)) end--;
		
		float[] subsection = trace.getRowFloats(start, end - start +1);
		return subsection;
	}

	@Override
	public boolean isCompatible(SeismicSource source) {
		if(!(source instanceof Volume3DLayer)) return false;
		Volume3DLayer l1 = (Volume3DLayer)source;
		// Compatible layers share the geo reference and all three axes.
		return project.equals(l1.project) && inlineAxis.equals(l1.inlineAxis) && crosslineAxis.equals(l1.crosslineAxis) && sampleAxis.equals(l1.sampleAxis);
	}
	
	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public String getName() {
		return product.getName();
	}
	
	@Override
	public Iterable getNeighbors(final SeismicSelection control) {
		ClippedRegion shape2 = control.toGeometry();
		if(shape2==null) return Collections.EMPTY_LIST;
			
		PolylinePath shape = shape2.source;
		// Builds the trace positions along the selection path from the product's geo reference.
		Axis2 boundaryShape = new Trajectory((GeoReference) product.getProductContext().getSource(),shape).buildShape();
		return new PointSequence(this,boundaryShape,shape);
	}

	public Volume3DProduct getProduct() {
		return product;
	}

	@Override
	public ViewerItem getModel() {
		return product;
	}

	@Override
	public SeismicUnit getFrame() {
		return product.getVolumeType();
	}

	public VolumeModel getViewerModel() {
		return product.getProductContext();
	}

	@Override
	@SuppressWarnings("unchecked")
	public SeismicSource withFrame(SeismicUnit domain) {
		Volume3D volume = (Volume3D) product.getCurrentValue();
		SeismicUnit unit = (SeismicUnit) volume.getUnit();
		// When the units differ, the new volume converts between them, and this layer's bindings
		// are attached to the context's seismic definition.
		boolean hasConverter = unit!=domain;
		ValueWrapper wrapper;
		if(hasConverter) {
			wrapper = product.getProductContext().seismicDef;
			bindings.attachAll(new ChangeSource[] {wrapper});
			if(AbstractRenderer.testMode) wrapper = null;
		} else {
			wrapper = null;
		}
		
		Series inlineAxis = volume.getInlineAxis();
		Series crosslineAxis = volume.getCrosslineAxis();
		
		// The inline and crossline axes fill TraceVolume's start and end sample slots.
		Volume3D layer = new TraceVolume(this,volume,hasConverter,wrapper,unit,domain,inlineAxis,crosslineAxis);
		return createLayer(domain, layer);
	}

	@SuppressWarnings("unchecked")
	public SeismicSource createLayer(SeismicUnit domain, Volume3D layer) {
		// Each new layer gets its own product, named after the domain, which copies this product's
		// listeners. The layer's constructor then registers a change listener on that product.
		Volume3DProduct product = new Volume3DProduct(getViewerModel(),layer);
		product.setName(domain.toString());
		product.listeners.copyFrom(this.product.listeners);
		Volume3DLayer tracePair = new Volume3DLayer(product);
		tracePair.setModel(new LayerSpec(DataType.VOL3D, product, null));
		return tracePair;
	}

  // Accessors in the form the callers use.
  static Series getCrosslineAxis(Volume3DLayer self) {
    return self.crosslineAxis;
  }
  static Series getInlineAxis(Volume3DLayer self) {
    return self.inlineAxis;
  }
  static AxisSpec getSampleContext(Volume3DLayer self) {
    return self.sampleContext;
  }
}
