/*
 * Image item that draws a well curve over a section view and converts between depths and screen
 * points. The constructor wires a chain of Thunks: the well's depth pairs for the section feed
 * depthValue, which feeds the sample grid, and from that grid come the evaluable curve, the shape
 * values and the line path with its bounds. The first components of the pairs feed the label text,
 * which feeds the label image and its bounds. Axis, settings and preference sources are added as
 * dependencies, and one ChangeForwarder listens to settings, data and derived values. refresh
 * updates the label overlays only while the curve is visible and the data model's layers are
 * ready.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.earth.well.WellBase;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.Functions3;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.viewer.model.AbstractCurveModel;
import com.valrinix.experimental.viewer.model.BaseViewer;
import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.experimental.viewer.model.DisplaySettings;
import com.valrinix.experimental.viewer.model.UserPreferences;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.util.ActionBase;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.Segment;
import com.valrinix.util.math.Vector2D;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.GraphicsUtils;

import java.awt.Font;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.List;

import javax.swing.event.ChangeListener;

public class WellCurveRenderer extends ImageItem {

	
	/**
	 * One font shared by all instances: plain style, size 12, with the family taken from the class
	 * string table during class load.
	 */
	final static Font labelFont = new Font(decodeString(toXorChars("")), Font.PLAIN, 12);

	public final ViewModelBase viewModel;
	private final BaseViewer viewer;
	public final BaseViewerModel dataModel;
	public final AbstractCurveModel sectionModel;

	public final WellBase wellModel;
	protected final DisplaySettings settings;

	/**
	 * Samples of the well pairs at settings.scale; it is the source of both sampleGrid and
	 * visibleFlag.
	 */
	private ValueWrapper depthValue;
	public final ActionBase itemList;
	public final ValueWrapper visibleFlag;
	/**
	 * Depth pairs of the well for this section's key, mapped through WellDepthPairFunction and
	 * also registered as depending on viewer.changes.
	 */
	private Thunk wellPairs;

	/**
	 * Grid2D of curve values over depth samples; nearestDepth reads it, and a null value there
	 * gives NaN.
	 */
	public final Thunk sampleGrid;
	/**
	 * Holds the Evaluable that pointAt reads; while its value is null, pointAt returns null.
	 */
	public final Thunk evaluable;
	public final Thunk curveValues;
	/** The label text (curveValues), as the label image reads it. */
	final Thunk text;
	public final Thunk bandValues;
	public final Thunk boundsValues;
	final Thunk shapeValues;
	final Thunk pathValues;
	public final Thunk shapeBounds;
	/**
	 * One listener, registered in the constructor on the item binding, several settings,
	 * evaluable, visibleFlag, the data model's binding and dirty flag, and pathValues.
	 */
	private final ChangeListener changeForwarder;
	/** The painters' names: the settings, the band's bounds, the band (outline and highlighted border), the samples along the track, the label overlays. */
	public final DisplaySettings displaySettings;
	/**
	 * Aliases set in the constructor: bounds is shapeBounds, outline and highlightShape are both
	 * pathValues, and trackPoints is sampleGrid.
	 */
	public final Thunk bounds, outline, highlightShape, trackPoints;
	/**
	 * Same object as itemList.
	 */
	public final ActionBase layers;
	/**
	 * Same object as visibleFlag.
	 */
	public final ValueWrapper visibleValue;
	/** The settings the label overlays read their height and text colour from (displaySettings). */
	final DisplaySettings plotArea;
	/** Fired when the label overlays have moved. */
	final com.valrinix.util.ChainedObservable notifier = new com.valrinix.util.ChainedObservable(new com.valrinix.util.ChangeSource[0]);

	public WellCurveRenderer(final BaseViewerModel dataModel, final AbstractCurveModel sectionModel,
			final ViewModelBase viewModel) {
		// Both helpers receive this while the constructor is still running, before any other field
		// has been assigned.
		itemList = new ModelItemListTask(this);
		changeForwarder = new ChangeForwarder(this);
		this.viewModel = viewModel;
		final BaseViewer viewer = viewModel.getModel();
		this.viewer = viewer;
		this.dataModel = dataModel;
		this.sectionModel = sectionModel;
		final WellBase well = wellModel = sectionModel.getWell();
		settings = sectionModel.getStyle();

		// The pair source is looked up on the well's model by the section key; each Thunk in the
		// chain below is named from the string table.
		final ValueWrapper pairsSource = well.model.findSource(viewModel.getSectionModel().sectionKey);
		wellPairs = Thunk.quoteIfNeeded(strings[1]).map(pairsSource, new WellDepthPairFunction(this, viewModel));
		wellPairs.addDependencies(viewer.changes);
		// Combines the pairs with settings.scale through DepthSampleSelector.
		depthValue = Thunk.quoteIfNeeded(strings[9]).map(wellPairs, settings.scale, new DepthSampleSelector(this));
		// depths keeps only the first component of each pair, via Functions3.firstComponent.
		Thunk depths = wellPairs.selectComponent(Functions3.<Double, Double>firstComponent());
		sampleGrid = Thunk.quoteIfNeeded(strings[5]).map(depthValue, new SampleTransform(this, viewModel));
		// Visibility is derived from depthValue through writeEnumBinding, and refresh reads it as
		// a Boolean.
		visibleFlag = Thunk.writeEnumBinding(depthValue);
		evaluable = Thunk.quoteIfNeeded(strings[4]).map(sampleGrid, new SampleMapper2(this));
		curveValues = Thunk.quoteIfNeeded(strings[3]).derive(depths, new DepthLabelFormatter(this, sectionModel));
		text = curveValues;
		bandValues = Thunk.quoteIfNeeded(strings[0]).derive(this.curveValues, new ImageLoader(this, sectionModel));
		boundsValues = Thunk.quoteIfNeeded(strings[8]).derive(this.bandValues, new BoundsCalculator(this, viewModel));
		shapeValues = Thunk.quoteIfNeeded(strings[6]).derive(sampleGrid, new SampleShapeMapper(this));
		pathValues = Thunk.quoteIfNeeded(strings[7]).derive(sampleGrid, new ShapeFunction(this));
		shapeBounds = Thunk.quoteIfNeeded(strings[2]).derive(pathValues, new ShapeBoundsFunction(this));
		// displaySettings, plotArea and settings all refer to the same DisplaySettings object, the
		// section model's style.
		displaySettings = plotArea = settings;
		bounds = shapeBounds;
		outline = highlightShape = pathValues;
		trackPoints = sampleGrid;
		layers = itemList;
		visibleValue = visibleFlag;
		// refresh runs here, before the dependencies and listeners below are registered.
		refresh();
		// sampleGrid, like wellPairs, depends on viewer.changes; shapeValues also depends on the
		// range and scale changes of both axes.
		sampleGrid.addDependencies(viewer.changes);
		shapeValues.addDependencies(viewModel.primaryAxis().rangeChange, viewModel.secondaryAxis().rangeChange,
				viewModel.primaryAxis().scaleChange, viewModel.secondaryAxis().scaleChange);
		// pathValues depends on shapeValues and the tick count as well as on its sampleGrid
		// source.
		pathValues.addDependencies(shapeValues, settings.tickCount);
		// The label text depends on the section's well curve binding and on the user's unit
		// preference.
		curveValues.addDependencies(sectionModel.getWellCurveBinding());
		curveValues.addDependencies(UserPreferences.INSTANCE.unitSetting);
		bandValues.addDependencies(settings.fontColor);
		boundsValues.addDependencies(viewModel.primaryAxisRange, shapeValues);
		// initImage receives the image, its bounds, the text and the settings only after all their
		// dependencies are registered.
		initImage(bandValues, boundsValues, curveValues, settings);
		itemList.addDependencies(sectionModel.itemsBinding);
		// The same forwarder is added to every source from here to the end of the constructor.
		sectionModel.itemsBinding.addListener(changeForwarder);
		settings.labelMode.addListener(changeForwarder);
		settings.lineWidth.addListener(changeForwarder);
		settings.markerSize.addListener(changeForwarder);
		evaluable.addListener(changeForwarder);
		visibleFlag.addListener(changeForwarder);
		dataModel.dataBinding.addListener(changeForwarder);
		dataModel.dirtyFlag.addListener(changeForwarder);
		pathValues.addListener(changeForwarder);
		// When debugFlag is set, each construction increments Memento.counter.
		if (debugFlag)
			Memento.counter++;

	}

	public float getHalfWidth() {
		// Converts half the section model's line width to screen units; for example, a line width
		// of 4 gives toScreen(2.0).
		return toScreen(sectionModel.getLineWidth() / 2.0F);
	}

	protected float getScaledWidth() {
		// The half width scaled by the primary axis pixel scale; buildBand uses half of this
		// result as its edge offset.
		float halfWidth = getHalfWidth();
		return (float) (halfWidth * viewModel.primaryAxis().getPixelScale());
	}
	protected float toScreen(float lineWidth) {
		// Divides by 10 and multiplies by dots per centimetre, so at 40 dots per cm a width of 5
		// gives 5 / 10 * 40 = 20.
		final float densityFactor = (float) (lineWidth / 10.0 * GraphicsUtils.getDotsPerCm());
		return densityFactor;
	}
	public Point2D pointAt(double depth) {
		// Evaluates the curve at the depth and maps the value and depth pair to a point through
		// the view model.
		final Evaluable eval = (Evaluable) evaluable.getValue();
		if (eval == null) {
			return null;
		}
		double val = eval.evaluate(depth);
		return viewModel.toPoint(val, depth);
	}
	/** The width of the drawn track in pixels. */
	public float getTrackWidth() {
		// Twice the half width; because toScreen is linear, this equals toScreen of the full line
		// width.
		return 2 * getHalfWidth();
	}
	/** pointAt, as the marker labels (LabelOverlay) name it. */
	Point2D valueAt(double depth) {
		return pointAt(depth);
	}
	protected double valueAt(Point2D point) {
		// Inverse of pointAt: converts a screen point to the depth on the nearest curve segment,
		// or NaN when none is found.
		return nearestDepth(point.getX(), point.getY());
	}
	/**
	 * Turns each sample into a screen point and measures the distance from the given point to each
	 * segment between consecutive samples. It keeps the closest segment within distance 10, or the
	 * closest of any distance while a pick is held. The depth is interpolated along that segment
	 * by its projection parameter and passed through scaleValue.
	 */
	private double nearestDepth(double x, double y) {
		final Vector2D pixel = new Vector2D(new double[] { x, y });
		// A bestDist of -1 means no segment has been accepted yet.
		double distance = 0, bestDist = -1;
		float lastX = 0, lastY = 0;
		final Grid2D values = (Grid2D) sampleGrid.getValue();
		if (values == null) {
			return Double.NaN;
		}
		int n = values.size();
		for (int i = 0; i < n; i++) {
			final Point2D p = viewModel.toPoint(values.getFloat(i), values.getBase().getSample(i));
			final float x1 = (float) p.getX();
			final float y1 = (float) p.getY();
			// A segment runs from the previous point to this one, so segments only start at the
			// second sample.
			if (i > 0) {
				final Segment seg = new Segment(lastX, lastY, x1, y1);
				final double distStart = seg.distanceToPoint(pixel);
				// segments far from the point only count while a pick is active
				if ((distStart <= 10.0 || sectionModel.pickHolder.getValue() != null)
						&& ((distStart < bestDist) || (bestDist < 0.))) {
					// Example: t = 0.25 between base samples 100 and 120 gives 100 * 0.75 + 120 *
					// 0.25 = 105.
					double t = seg.projectParam(pixel);
					double v0 = (i == 0) ? 0 : values.getBase().getSample(i - 1);
					distance = v0 * (1 - t) + values.getBase().getSample(i) * t;
					bestDist = distStart;
				}
			}
			lastX = x1;
			lastY = y1;
			if (debugFlag)
				break;
		}
		// No segment qualified, so the result is NaN rather than a depth.
		if (bestDist < 0)
			return Double.NaN;
		return sectionModel.scaleValue(distance);
	}

	Shape buildBand(Grid2D sampleVector) {
		// Builds a closed band around the curve in data space: forward along the samples at value
		// plus borderWidth, then backward at value minus borderWidth, and finally through the
		// primary transform. A null grid gives an empty path. Example: half width 4 and pixel
		// scale 0.5 give a scaled width of 2 and a borderWidth of 1, so the band spans each value
		// plus or minus 1.
		GeneralPath path = new GeneralPath();
		if (sampleVector == null)
			return path;
		float borderWidth = getScaledWidth() / 2f;
		float v = sampleVector.getFloat(0);
		// Starts at the first sample's unshifted value; the first lineTo then moves out to the
		// right-hand edge.
		path.moveTo(v, sampleVector.getBase().getSample(0));

		for (int i = 0; i < sampleVector.size(); i++) {
			float x = sampleVector.getFloat(i) + borderWidth;
			path.lineTo(x, sampleVector.getBase().getSample(i));
			if (debugFlag)
				break;
		}
		// The reverse pass joins the two edges into one outline before closePath.
		for (int i = sampleVector.size() - 1; i >= 0; i--) {
			float x = sampleVector.getFloat(i) - borderWidth;
			path.lineTo(x, sampleVector.getBase().getSample(i));
			if (debugFlag)
				break;
		}
		path.closePath();

		final Shape initialShape = path;
		final AffineTransform transform = viewModel.getPrimaryTransform();
		final Shape shape2 = transform.createTransformedShape(initialShape);
		return shape2;
	}

	/** The screen width of a marker band of the given size (LabelOverlay). */
	float buildBand(float size) {
		return toScreen(size);
	}

	Shape buildLine(Grid2D sampleVector) {
		// Builds a polyline through the samples and skips any whose value is NaN. The first valid
		// sample starts the path with moveTo, and each later valid sample is joined by lineTo,
		// even across skipped NaN samples, because fX is only updated on valid samples. The result
		// is mapped through the primary transform.
		GeneralPath path = new GeneralPath();
		if (sampleVector == null)
			return path;
		float fX = Float.NaN;
		for (int i = 0; i < sampleVector.size(); i++) {
			float y = (float) sampleVector.getBase().getSample(i);
						final float x = sampleVector.getFloat(i);
			if (!Double.isNaN(x)) {
				if (Double.isNaN(fX)) {
					path.moveTo(x, y);
					if (debugFlag)
						path.lineTo(x, y);
				} else
					path.lineTo(x, y);
				fX = x;
			}
			if (debugFlag)
				break;
		}
		final Shape initialShape = path;
		final AffineTransform transform = viewModel.getPrimaryTransform();
		final Shape shape2 = transform.createTransformedShape(initialShape);

		return shape2;
	}
	protected void refresh() {
		// Only when both visibleFlag and the data model's layersReady are true does this update
		// each LabelOverlay with this renderer and then refresh the items; otherwise it does
		// nothing.
		if (((Boolean) (visibleFlag.getValue())) && (((Boolean) (dataModel.layersReady.getValue())))) {
			for (final LabelOverlay overlay : (List<LabelOverlay>) itemList.getValue()) {
				overlay.update(this);
				if (debugFlag)
					break;
			}
			itemList.refreshItems();
			return;
		}

	}
	
	/**
	 * Static, so shared by all renderers; when true, the loops in nearestDepth, buildBand,
	 * buildLine and refresh stop after their first element.
	 */
	public static boolean debugFlag;
	private static char[] toXorChars(String string) {
		char[] toCharArray = string.toCharArray();
		if (toCharArray.length== 1) {
			toCharArray[0]^=(106);
		}
	return toCharArray;
	}
	/**
	 * XORs each char in place with a key chosen by its index modulo 5, then interns the result.
	 */
	private static String decodeString(char[] xorChars) {
		int n = xorChars.length;
		 for (int xorCharsIndex=0;xorCharsIndex<(n = n);xorCharsIndex++) {
		switch (xorCharsIndex % 5) {
		case 0 : xorChars[xorCharsIndex] ^= (62); break;
		case 1 : xorChars[xorCharsIndex] ^= (36); break;
		case 2 : xorChars[xorCharsIndex] ^= (127); break;
		case 3 : xorChars[xorCharsIndex] ^= (121); break;
			        
		default:xorChars[xorCharsIndex] ^= (106);
	 }
	 }
	return new String(xorChars).intern();
	}
	/**
	 * Filled once at class load; indexes 0 to 9 each name one of the Thunks built in the
	 * constructor.
	 */
	private static String[] strings = new String[] { decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
    decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
    decodeString(toXorChars(""))  ,
          decodeString(toXorChars(""))   };

}
