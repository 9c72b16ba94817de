/*
 * Horizon backed by a nearest-neighbour k-d tree of scattered points in UTM X/Y layout.
 * setDataSource wraps a point source into the tree, publishes its range and notifies listeners.
 * Surfaces are built from the tree at a requested zoom, and the regridder derives the bounds from
 * it. Processing turns a DiscreteHorizonOperation into a second, preview tree: while it exists,
 * processed surfaces come from it and the propagator counts as active; refreshAll promotes it to
 * the main tree, and clearProcessor discards it.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.Renderable2D;
import com.valrinix.experimental.interpolation.InterpolationMethod;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.nd.discrete.CachedCountSource2d;
import com.valrinix.experimental.nd.discrete.kdtree.KdNearestSurface2d;
import com.valrinix.util.Range2;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.WrappedInterruptedException;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class KdTreeHorizon extends Horizon {

	/**
	 * Main point tree, assigned only in applyKdTree, so every replacement notifies horizonProperty
	 * and kdTreeProperty.
	 */
	private KdNearestSurface2d kdTree;
	/**
	 * Set by setPreviewSource and reset to null by clearProcessor, which refreshAll also calls.
	 */
	private KdNearestSurface2d previewKdTree;
	private final KdTreeRegridder regridder;

	private final ObservableValue kdTreeProperty = new ObservableValue();
	private final ObservableValue previewProperty = new ObservableValue();

	private final Thunk valueThunk;

	public KdTreeHorizon(SeismicViewerModel viewer) {
		super(viewer);
		regridder = new KdTreeRegridder(this);
		// Lists kdTreeProperty and previewProperty as dependencies, so the notifications sent by
		// applyKdTree and setPreviewSource reach this value.
		valueThunk = Thunk.quote(encodedName).replaceWith(horizonProperty, new SingletonMapFunction(
				this)).addDependencies(new ChangeSource[] { kdTreeProperty, previewProperty });
	}

	@Override
	public ValueWrapper getValue() {
		return valueThunk.toValue();
	}

	@Override
	public HorizonGridType getLayout() {
		return HorizonGridType.SparseUTMXY;
	}

	public void setDataSource(CachedCountSource2d source) {
		applyKdTree(toKdTree(source));
	}

	private KdNearestSurface2d toKdTree(CachedCountSource2d source) {
		// An existing KdNearestSurface2d is reused as is, any other source is wrapped in a new
		// tree, and null stays null.
		return source instanceof KdNearestSurface2d ? (KdNearestSurface2d) source
				: (source == null ? null : new KdNearestSurface2d(source));
	}

	private void applyKdTree(KdNearestSurface2d kdTree) {
		setModified(true);
		// The range is published before kdTreeProperty fires, so listeners of the tree property
		// already find the new range on horizonProperty.
		horizonProperty.setValueNotify(kdTree.getRange());
		kdTreeProperty.setValueNotify(this.kdTree = kdTree);
	}

	public KdNearestSurface2d getKdTree() {
		return kdTree;
	}

	@Override
	protected Range2 horizonRange(SeismicUnit submitter) {
		if (kdTree == null)
			return Range2.EMPTY;
		// The tree's range serves as its unit; with no transform from it to the submitter's unit,
		// the range is empty.
		SeismicTransform transform = transformFor((SeismicUnit) kdTree.getRange(),
				submitter);
		if (transform == null)
			return Range2.EMPTY;
		// A one-element array lets SamplingCallback replace the range during the walk; whatever it
		// holds afterwards is returned.
		Range2[] sample = { Range2.EMPTY };
		kdTree.forEach3f(new SamplingCallback(this, transform, sample));
		return sample[0];
	}

	@Override
	public ShiftProcessor getAnnotations() {
		return null;
	}

	@Override
	public AbstractHorizonProcessor getPrimaryProcessor() {
		return null;
	}

	public KdTreeRegridder getRegridder() {
		return regridder;
	}

	@Override
	protected Surface computeNode(SeismicUnit submitter, float initialValue,
			InterpolationMethod preferred, final double zoom, Rectangle tileArea) {
		// Smoothing is requested for every method except Nearest, and the surface is converted to
		// the submitter's unit.
		return convertSurface(KdNearestSurface2d.create(kdTree, zoom,
				preferred != InterpolationMethod.Nearest, getHorizonType()),
				submitter);
	}

	@Override
	protected Surface computeProcessedSurface(SeismicUnit submitter,
			float initialValue, InterpolationMethod preferred, final double zoom,
			Rectangle tileArea) {
		// Without a preview tree, the ordinary processed surface is used; otherwise the preview is
		// rendered the same way computeNode renders the main tree.
		if (previewKdTree == null)
			return super.computeProcessedSurface(submitter, initialValue,
					preferred, zoom, tileArea);
		return convertSurface(KdNearestSurface2d.create(previewKdTree, zoom,
				preferred != InterpolationMethod.Nearest, getHorizonType()),
				submitter);
	}

	public Surface renderAt(double zoom, Rectangle ignored) {
		// Unlike computeNode, this always smooths and keeps the horizon's own unit.
		return KdNearestSurface2d.create(kdTree, zoom, true, getHorizonType());
	}

	@Override
	public Rectangle2D getBounds() {
		return regridder.getTargetArea();
	}

	@Override
	public void processHorizon(HorizonFunctionProcessor f) {
		// The processor is installed first. If building the operation is interrupted, the
		// processor is removed and the call returns; any other runtime error also removes it and
		// is rethrown.
		ValueInterpolator function = f.createResult();
		setProcessor(f);
		DiscreteHorizonOperation operation;
		try {
			int count = kdTree.getProduct();
			operation = new DiscreteHorizonOperation(
					this, kdTree, function, f, new int[] { 0 }, count);
		} catch (WrappedInterruptedException e) {
			setProcessor(null);
			return;
		} catch (RuntimeException e) {
			setProcessor(null);
			throw e;
		}
		startOperation(operation);
	}

	/** Runs the operation on the processor's thread: its points, passed through, become the preview. */
	private void startOperation(DiscreteHorizonOperation operation) {
		try {
			// The operation is handed over as a CachedCountSource2d and wrapped by toKdTree into
			// previewKdTree, with the same cleanup as processHorizon if this fails.
			setPreviewSource(operation);
		} catch (WrappedInterruptedException e) {
			setProcessor(null);
		} catch (RuntimeException e) {
			setProcessor(null);
			throw e;
		}
	}

	@Override
	public boolean isPropagatorActive() {
		// A live preview tree counts as an active propagator even when the superclass reports
		// none, and HasPreviewTask reads this result.
		return super.isPropagatorActive() || previewKdTree != null;
	}

	public void setPreviewSource(CachedCountSource2d source) {
		previewProperty.setValueNotify(previewKdTree = toKdTree(source));
	}

	@Override
	public void clearProcessor() {
		// previewKdTree is nulled without notifying previewProperty.
		previewKdTree = null;
		super.clearProcessor();
	}

	@Override
	public void refreshAll() {
		// This must precede clearProcessor, which nulls previewKdTree. Here the preview tree is
		// promoted to the main tree with the usual notifications.
		applyKdTree(previewKdTree);
		clearProcessor();
	}

	@Override
	public Horizon copy(boolean ignored) {
		// The copy is a UtmHorizonModel holding the current sampled model; clearProcessor runs
		// before the settings are copied, so any preview is also dropped from this horizon.
		SampledVolume sample = getCurrentModel();
		UtmHorizonModel result = new UtmHorizonModel(project);
		result.setModel(sample);
		clearProcessor();
		result.copySettingsFrom(this);
		return result;
	}

	public Iterable getPointsInside(Shape shape) {
		// ShapeFilterCallback fills the list during the tree walk, and the list is returned as the
		// Iterable.
		ArrayList dataPoints = new ArrayList();
		kdTree.forEach3f(new ShapeFilterCallback(this, shape, dataPoints));
		return dataPoints;
	}

	@Override
	public SeismicSource getIndex(SeismicSource location) {
		return null;
	}

	@Override
	public float valueAt(SeismicSource location) {
		return 0;
	}

	@Override
	public void applyChanges(Map changes) {
	}

	@Override
	public Collection getPathPoints(Renderable2D other, Renderable2D ignored, float minDistance) {
		return Collections.emptySet();
	}

	@Override
	public AbstractHorizonProcessor getSecondaryProcessor() {
		// The k-d tree regridder serves as the secondary processor, while the primary processor
		// and the annotations are null.
		return getRegridder();
	}

	/**
	 * Returns the main tree field directly to same-package code.
	 */
	static KdNearestSurface2d kdTreeOf(KdTreeHorizon horizon) {
		return horizon.kdTree;
	}
	/**
	 * A one-character input is XORed with 23 before decodeString's mask is applied.
	 */
	private static char[] toChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length ==  1)
			chars[0] = (char) (chars[0]  ^  23);
		return chars;
	}

	// XOR-decodes an obfuscated string constant
	private static String decodeString(char[] values) {
		// Characters are XORed in place with a mask picked by position modulo 5, so position 3
		// uses 46.
		char[] chars = values;
		int count = chars.length;
		for (int i = 0; i < count; i++) {
			int maskValue;
			switch (i % 5) {
			case 0:
				maskValue = 109;
				break;
			case 1:
				maskValue = 123;
				break;
			case 2:
				maskValue = 69;
				break;
			case 3:
				maskValue = 46;
				break;
			default:
				maskValue = 23;
				break;
			}
			chars[i] = (char) (chars[i] ^ maskValue);
		}
		return new String(chars).intern();
	}
	/**
	 * Built once at class load and used as the quoted value of the constructor's Thunk.
	 */
	private static String encodedName = decodeString(toChars(""));
}
