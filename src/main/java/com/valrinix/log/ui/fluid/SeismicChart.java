/*
 * Renders a series of seismic curves as a row of wiggle traces into an off-screen image and builds
 * a matching horizontal axis. The constructor derives a clip range, a value span and a display
 * unit from the series and configures a WiggleViewSettings. getImage paints lazily into a white
 * RGB buffer and caches the result until setSize, setScaleFactor or invalidate clears it. paint
 * makes two passes over the curves, first filling each trace body and then drawing every border,
 * each in its own copied Graphics2D placed by column and scaled to the value span.
 */
package com.valrinix.log.ui.fluid;

import com.valrinix.earth.curve.Curve;
import com.valrinix.earth.seismic.CurveSeries;
import com.valrinix.earth.seismic.SeismicFileIo;
import com.valrinix.earth.seismic.ui.ClipMode;
import com.valrinix.earth.seismic.ui.WiggleViewSettings;
import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.AbstractSampleRange;
import com.valrinix.experimental.sample.AbstractSeries3;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.RegularAxis;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.viewer.PathRenderer;
import com.valrinix.experimental.viewer.model.ViewerModel;
import com.valrinix.experimental.viewer.model.ViewerModel3;
import com.valrinix.util.DoubleRange;
import com.valrinix.util.math.MinMaxRange;
import com.valrinix.util.math.Range2;
import com.valrinix.util.ui.GraphicsUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedImageAdapter;

import org.jfree.chart.axis.NumberAxis;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

public class SeismicChart {
	/**
	 * Returned by getDefaultHeight regardless of the current height.
	 */
	private static final int defaultHeight = 35;

	private final CurveSeries seismicData;
	private final Range2 startValue;
	private final Range2 rangeBounds;
	private final double valueSpan;
	private final Unit unit;

	private NumberAxis axis;
	/**
	 * Null means the next getImage call repaints.
	 */
	private PlanarImage cachedImage;
	private final AxisPanel renderer = new AxisPanel(this);

    private int width;
	private int height;

	private final WiggleViewSettings rangeModel;
	private double scaleFactor = 1;
	private double pendingValue;

	int gridRows = 5;
	int gridCols = 5;
	
	int rotation = 90;
		
	private static String[] labels = { decrypt(decryptChars("")), decrypt(decryptChars("")), decrypt(decryptChars(""))
	};

	SeismicChart(int width, int height) {
		// Loads the series through the shared SeismicFileIo instance, using a fixed label as the
		// file name.
		this(width, height, SeismicFileIo.getInstance().readFile(labels[2]));
	}

	SeismicChart(int width, int height, Curve curve) {
		// Wraps a single curve in a one-element series.
		this(width, height, new CurveSeries(Arrays.asList(curve)));
	}

	public SeismicChart(int width, int height, CurveSeries seismicChunk) {
    	this.width = width;
	    this.height = height;
		seismicData = seismicChunk;

		rangeBounds = seismicChunk.getRange();
		rangeModel = new WiggleViewSettings();
		rangeModel.setName(seismicChunk.getName());

		rangeModel.setLineWidth(0.0);
		rangeModel.setScale(1);
		rangeModel.setYGraduation(ClipMode.GRADUATED_VERTICALLY);
		rangeModel.setXGraduation(ClipMode.GRADUATED_VERTICALLY);

		// The clip limit is 99% of the larger absolute range end, e.g. lower -200 and upper 150
		// give max(198, 148.5) = 198.
		final double rangeLimit = Math.max(Math.abs(rangeBounds.getLowerValue() * .99), Math.abs(rangeBounds.getUpperValue() * .99));
		rangeModel.setMaxValue(-rangeLimit);
		rangeModel.setMinValue(rangeLimit);

	    startValue = seismicChunk.getRange();
		unit = seismicChunk.getDisplayUnit();
		// The span is upper minus lower, expressed in the display unit; paint divides the height
		// by it to get pixels per unit.
		valueSpan = ((Quantity) startValue.getUpper()).minus((Quantity) startValue.getLower()).to(unit).getAmount();

		axis = createAxis();
	}

	public PlanarImage getImage() {
		// Rebuilt only after the cache has been cleared; repeated calls return the same adapter.
		if (cachedImage == null) {
			final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
	        final Rectangle rectangle = new Rectangle(0, 0, width, height);

			final Graphics2D d = image.createGraphics();
			GraphicsUtils.applyRenderingHints(d);
			// A new TYPE_INT_RGB image starts black, so the background is filled white before
			// painting.
			d.setColor(Color.white);
			d.fill(rectangle);

	        paint(d);
	        cachedImage = new RenderedImageAdapter(image);
		}

	    return cachedImage;
	}

	protected void paint(Graphics2D d) {
		final boolean debug = LayerList.debug;
		// Traces sit at equal spacing with one extra slot for margins, e.g. width 600 and five
		// curves give 100, placing traces at x = 100 through 500.
		final double xPeriod = width / (double) (seismicData.size() + 1);
		final ViewerModel3 lookupModel = new ViewerModel3(NamedRegistryItem.preset);
		lookupModel.setRange(rangeModel.getMaxValue(), rangeModel.getMinValue());
		// Enabled only for a range symmetric about zero; the constructor's values satisfy this,
		// but changes made through getRangeModel can break it.
		lookupModel.enabledHolder.setValue(rangeModel.getMaxValue() == -rangeModel.getMinValue());

    	final ViewerModel viewModel = new ViewerModel(lookupModel);
    	viewModel.overlayModel.spacing.setValue(0d);
    	viewModel.overlayModel.thickness.setValue(rangeModel.getScale());
    	viewModel.overlayModel.fillStyle.setValue(rangeModel.getYGraduation());
    	viewModel.overlayModel.highlightColor.setValue(rangeModel.getMarkerColor());
    	viewModel.overlayModel.lineStyle.setValue(rangeModel.getXGraduation());
    	viewModel.overlayModel.color.setValue(rangeModel.getLineColor());
    	viewModel.overlayModel.visible.setValue(rangeModel.isReversed());
    	viewModel.overlayModel.outlineColor.setValue(rangeModel.getAxisColor());
    	viewModel.overlayModel.offset.setValue(rangeModel.getStrokeWidth());

    	final List<PathRenderer> items = new ArrayList<PathRenderer>();
    	final List<Curve> sources = seismicData.getCurves();

    	// Set during the fill pass and reused by the border pass.
    	float tiedValue = 0;
		final int nextCount = seismicData.size();

    	for (int i = 0; i < nextCount; i++) {
    		final Curve source = sources.get(i);
			final double[] depths = new double[source.getSize()];
			final MinMaxRange range = new MinMaxRange<Float>();

			// Collects the depths and their minimum; with LayerList.debug set, only the first
			// depth is taken.
			for (int j = 0; j < depths.length; j++) {
				depths[j] = source.getDepth(j);
				range.addValue((float) source.getDepth(j));
				if (debug) {
					break;
				}
			}

			Grid2D nextTrace = AbstractSeries3.of(AbstractSampleRange.ofDoubles(CurveProvider.DEFAULT, depths), CurveProvider.DEFAULT, source.getValues());
			// A count above one replaces the trace with a denser resampled copy.
			if ((Integer)viewModel.overlayModel.count.getValue() > 1) {
	    		nextTrace = resample(nextTrace, (Integer)viewModel.overlayModel.count.getValue());
	    	}

			final PathRenderer traceRenderer = new PathRenderer(nextTrace, viewModel);
			items.add(traceRenderer);
			// Each trace draws on a copy so its transforms do not carry into the next column or
			// the shared graphics.
			final Graphics2D renderer = (Graphics2D) d.create();
			renderer.translate((1 + i) * xPeriod, 0);
			// Dividing by the current x scale cancels any existing scaling, so one unit spans
			// xPeriod pixels; vertically, height 400 over a span of 2000 gives 0.2 pixels per
			// unit.
			renderer.scale(xPeriod / renderer.getTransform().getScaleX(), height / valueSpan);
			// Shifting by the negated minimum depth puts the shallowest sample at the top edge.
			tiedValue = 0 - ((Float) range.toRange().getLowerBound());
			renderer.translate(0, tiedValue);
			traceRenderer.fillBody(renderer);
			renderer.dispose();

			// In debug mode only the first trace is filled.
			if (debug) {
				break;
			}
		}

    	// Borders are drawn in a second pass after all fills, so a later trace's fill cannot cover
    	// an earlier border.
    	final Iterator<PathRenderer> traceIterator = items.iterator();

		for (int i = 0; i < nextCount; i++) {
			final PathRenderer traceRenderer = traceIterator.next();
			final Graphics2D renderer = (Graphics2D) d.create();
			renderer.translate((1 + i) * xPeriod, 0);
			renderer.scale(xPeriod / renderer.getTransform().getScaleX(), height / valueSpan);
			renderer.translate(0, tiedValue);
			traceRenderer.drawBorder(renderer);
			renderer.dispose();

			if (debug) {
				break;
			}
		}
	}
					
	/**
	 * Resamples a trace to repeatCount times as many intervals, evaluating the original through a
	 * constant-interpolation function from FunctionFactories.
	 */
	private Grid2D resample(Grid2D source, int repeatCount) {
		final boolean debug = LayerList.debug;
		Evaluable evaluator = FunctionFactories.CONSTANT.toFunction(source);

		// Each interval is split repeatCount times while the end sample is kept, e.g. 11 samples
		// repeated 4 times give 4 * 10 + 1 = 41.
		final int count = repeatCount * (source.size() - 1) + 1;
		final SampledAxis oldAxis = source.getBase();
		// The new axis reuses the old domain, start and step with the larger count.
		final Series newAxis = RegularAxis.create(oldAxis.getDomain(), oldAxis.getStart(), oldAxis.getStep(), count);

		double[] newValues = new double[count];
		for (int i2 = 0; i2 < newValues.length; i2++) {
			newValues[i2] = evaluator.evaluate(newAxis.getValue(i2));
			// In debug mode only the first value is evaluated.
			if (debug) {
				break;
			}
		}

		return AbstractSeries3.create(newAxis, source.getAxes(), newValues);
	}

	/**
	 * Without a sub-range the axis counts traces from 1 to size. Otherwise it spans the sub-range
	 * in the unit of its lower bound, converts the upper bound to that unit and appends the unit
	 * to the label.
	 */
	public NumberAxis createAxis() {
		final NumberAxis numberAxis = new NumberAxis();

		if (seismicData.getSubRange() == null) {
			numberAxis.setLowerBound(1);
			numberAxis.setUpperBound(seismicData.size());
			numberAxis.setLabel(labels[0]);
		} else {
			final Unit unit = ((Quantity) seismicData.getSubRange().getLowerBound()).getUnit();
			final double lowerValue = ((Quantity) seismicData.getSubRange().getLowerBound()).getAmount();
			final double upperValue = ((Quantity) seismicData.getSubRange().getUpperBound()).to(unit).getAmount();

			numberAxis.setLowerBound(lowerValue);
			numberAxis.setUpperBound(upperValue);
			numberAxis.setLabel(labels[1] + unit);
		}

		// Zero is not forced into the range, and tick marks are hidden.
		numberAxis.setAutoRangeIncludesZero(false);
		numberAxis.setAutoRangeStickyZero(false);
		numberAxis.setTickMarksVisible(false);
		numberAxis.setAutoRange(true);
		numberAxis.configure();
		return numberAxis;
	}

	AxisPanel getRenderer() {
		return renderer;
	}

	double getValueSpan() {
		return valueSpan;
	}

	public void setSize(int w, int h) {
		// Clears the cache only on an actual size change, so a resize to the same size keeps the
		// image.
		if (width != w || height != h) {
			width = w;
			height = h;
			cachedImage = null;
		}
	}

	public CurveSeries getSeismicData() {
		return seismicData;
	}

	public void setScaleFactor(double value) {
		// Any change of factor clears the cached image.
		if (value != this.scaleFactor) {
			this.scaleFactor = value;
			cachedImage = null;
		}
	}

	public WiggleViewSettings getRangeModel() {
		return rangeModel;
	}

	public Unit getUnit() {
		return unit;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public int getDefaultHeight() {
		return defaultHeight;
	}

	public void invalidate() {
		cachedImage = null;
	}

	/**
	 * Package-level static accessors for the private width, series and axis.
	 */
	static int widthOf(SeismicChart instance) {
		return instance.width;
	}

	static CurveSeries seismicDataOf(SeismicChart instance) {
		return instance.seismicData;
	}

	static NumberAxis axisOf(SeismicChart instance) {
		return instance.axis;
	}

	/**
	 * A one-character input has that character XORed with 0x63 before decrypt runs; longer or
	 * empty input passes through unchanged.
	 */
	private static char[] decryptChars(String encoded) {
		char[] chars = encoded.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x63;
		}
		return chars;
	}

	/**
	 * XORs each character in place with a key picked by position modulo five, so index 7 uses
	 * 0x15, then interns the result so equal labels share one instance.
	 */
	private static String decrypt(char[] chars) {
		for (int i = 0, n = chars.length; i < n; i++) {
			chars[i] ^= switch (i % 5) {
			case 0 -> 0x2C;
			case 1 -> 0x0F;
			case 2 -> 0x15;
			case 3 -> 0x69;
			default -> 0x63;
			};
		}

		return new String(chars).intern();
	}
}
