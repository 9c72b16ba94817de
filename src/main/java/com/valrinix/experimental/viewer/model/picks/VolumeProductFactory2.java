/*
 * Builds display volume products from a source wrapper. A VolumeModel gets a Volume3DProduct
 * backed by a Volume3DTraceView over the result capture; any other model gets a Volume2DProduct
 * built from per-line LineTraceViews. Both wrap a Thunk mapped from the source, with the product's
 * primary and secondary views and its range and spectrum parameters registered as extra
 * dependencies. buildTraceData cuts each trace to the z window and area allowed by the spectrum
 * box, the range mask and the two surfaces. Subclasses supply weightOf.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.earth.location.LocationBox;
import com.valrinix.experimental.AbstractRecord;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.VolumeView;
import com.valrinix.experimental.NullNode;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.experimental.viewer.model.ViewerModel5;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.VolumeViewModel;
import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;
import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class VolumeProductFactory2 {
	public final ValueWrapper source;
	final RMOProduct product;

	public VolumeProductFactory2(RMOProduct product, ValueWrapper source) {
		this.product = product;
		this.source = source;
	}

	/**
	 * Any model that is not a VolumeModel is cast to VolumeViewModel, so any other type throws
	 * ClassCastException.
	 */
	public VolumeProduct createProduct(ViewerModel5 model) {
		if ((model instanceof VolumeModel)) {
			return createVolume3DProduct((VolumeModel) model);
		}
		return createVolume2DProduct((VolumeViewModel) model);
	}

	public Volume3DProduct createVolume3DProduct(VolumeModel model) {
		// Volume3DFactory maps each source value to the 3-D view; the ChangeSources listed below
		// become extra dependencies of that thunk.
		Thunk characteristic = this.source
				.map(new Volume3DFactory(this, model));
		characteristic.addDependencies(new ChangeSource[] {
						this.product.primaryView,
						this.product.secondaryView, this.product.rangeParam,
						this.product.spectrumParam });

		return new Volume3DProduct(model, characteristic);
	}

	private Volume3D createVolume3D(GeoReference geo, UpdatableGenericSample2D sample) {
		// Uses the capture stored under the empty-string key of the result map. Its x and y axes
		// become the lateral axes, and createAxis derives the z series.
		VolumeView capture = (VolumeView) this.product.getResultMap().get("");
		Series series = createAxis(capture);
		return new Volume3DTraceView(this, geo, capture.getAxisX(), capture.getAxisY(), series, RMOProduct.sharedHelper, capture, sample);
	}

	protected Series createAxis(VolumeView capture) {
		// The default z series is Axis2.ofSpan with 24.0 and the capture's z axis; subclasses may
		// override it to change trace sampling.
		return Axis2.ofSpan(24.0F, capture.getAxisZ());
	}

	public VolumeProduct createVolume2DProduct(VolumeViewModel model) {
		Thunk characteristic = this.source.map(new MapTransformFunction(this));
		characteristic.addDependencies(new ChangeSource[] {
						this.product.primaryView,
						this.product.secondaryView, this.product.rangeParam,
						this.product.spectrumParam });

		return new Volume2DProduct(model, characteristic);
	}

	/**
	 * Builds one LineTraceView per result-map entry, paired with the sample under the same key. A
	 * null samples map, or a missing key, gives a view with a null sample.
	 */
	protected Map buildResultMap(Map samples) {
		int stopFlag = RMOProduct.stopFlag;
		Map result = new HashMap();
		Set entries = this.product.getResultMap().entrySet();
		for (Iterator it = entries.iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			String key = (String) entry.getKey();
			VolumeView value = (VolumeView) entry.getValue();
			UpdatableGenericSample2D sample = samples == null ? null
					: (UpdatableGenericSample2D) samples.get(key);
			Series series = createAxis(value);
			// The layer of the offsets node and the view's y axis form the lateral axes, and the
			// derived z series is passed in two argument positions.
			LineTraceView view = new LineTraceView(this, ((NullNode) value
					.getOffsets()).getLayer(), value.getAxisY(), series, RMOProduct.sharedHelper, series, value, sample);

			result.put(key, view);
			// The flag was read before the loop; when it is non-zero, only the first entry gets a
			// view.
			if (stopFlag != 0) {
				break;
			}
		}

		return result;
	}

	/**
	 * Returns the clipped trace at cell (x, y). It returns null when there is no sample or trace,
	 * the limiting area is empty or excludes the point, or either bounding surface is NaN there.
	 */
	private Grid2D buildTraceData(Series captureAxis, VolumeView capture, UpdatableGenericSample2D sample, int x, int y) {
		if (sample == null) {
			return null;
		}
		TreeMap trace = (TreeMap) sample.valueAt(x, y);
		if (trace == null) {
			return null;
		}
		// The z window starts as the full capture axis and only narrows. A spectrum box raises min
		// to its minZ and lowers max to its maxZ, so an axis of 0..4000 with a box of 500..3000
		// gives 500..3000. The spectrum model's shape then becomes the area limiter.
		Area limiter = null;
		float min = captureAxis.getFloatStart();
		float max = captureAxis.getFloatEnd();
		LocationBox box = (LocationBox) this.product.spectrumView.getValue();
		if (box != null) {
			min = Math.max(min, box.getMinZ());
			max = Math.min(max, box.getMaxZ());
			limiter = new Area(((SeismicPositionModel) this.product.spectrumParam.getValue()).getShape());
		}
		// The range mask becomes the limiter when no spectrum area exists; otherwise the two areas
		// are intersected, and an empty intersection yields no trace.
		Shape mask = (Shape) this.product.rangeView.getValue();
		if (mask != null) {
			Area shape = new Area(mask);
			boolean hadLimiter = limiter != null;
			if (!hadLimiter) {
				limiter = shape;
			}
			if (hadLimiter || RMOProduct.stopFlag != 0) {
				limiter.intersect(shape);
				if (limiter.isEmpty()) {
					return null;
				}
			}
		}
		Surface primary = (Surface) this.product.primaryView.getValue();
		Surface secondary = (Surface) this.product.secondaryView.getValue();
		// Grid indices are converted to world coordinates only when a limiter or a surface needs
		// them.
		if (limiter != null || primary != null || secondary != null) {
			Point2D.Double point = capture.getGeometry().apply((double) x, (double) y);

			if (limiter != null) {
				if (!limiter.contains(point)) {
					return null;
				}
			}
			// The primary surface sets a lower z bound and the secondary an upper one, and a NaN
			// from either drops the trace. For example, a window of 500..3000 with primary 800 and
			// secondary 2500 becomes 800..2500.
			if (primary != null) {
				float v1 = (float) primary.valueAt(point.x, point.y);
				if (Float.isNaN(v1)) {
					return null;
				}
				min = Math.max(min, v1);
			}
			if (secondary != null) {
				float v2 = (float) secondary.valueAt(point.x, point.y);
				if (Float.isNaN(v2)) {
					return null;
				}
				max = Math.min(max, v2);
			}
		}
		// min and max are passed to InterpolatingSample as computed, with the raw trace map, and
		// are not compared with each other here.
		Series targetAxis = captureAxis;
		return new InterpolatingSample(this, targetAxis, RMOProduct.sharedHelper, captureAxis, min, max, trace);
	}

	/**
	 * Record weight hook that subclasses implement.
	 */
	protected abstract float weightOf(AbstractRecord rec);

	/**
	 * Static bridges that let helper classes in this package reach the private builders with an
	 * explicit factory.
	 */
	static Volume3D volume3DOf(VolumeProductFactory2 factory, GeoReference geo, UpdatableGenericSample2D sample) {
		return factory.createVolume3D(geo, sample);
	}

	static Grid2D traceDataOf(VolumeProductFactory2 factory, Series captureAxis, VolumeView capture, UpdatableGenericSample2D sample, int x, int y) {
		return factory.buildTraceData(captureAxis, capture, sample, x, y);
	}
}
