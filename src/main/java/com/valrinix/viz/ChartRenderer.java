/*
 * Paints a chart view into an offscreen buffer, reading every setting from the dataset's
 * observable properties at paint time. paintContent sets the order: reference lines, then either
 * stacked fills or individual series, then labels. drawSeries chooses for each series between a
 * colour-mapped texture fill traced by buildCurvePath and line outlines built by buildPath.
 * buildPath sums samples per pixel row when there are more samples than rows, and otherwise makes
 * each visible sample a vertex, using index bounds from getVisibleRange. The constructor registers
 * one listener on the dataset directly and hands the rest to a task on a shared executor.
 */
package com.valrinix.viz;

import com.valrinix.experimental.interpolation.ColourmapKind;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.GridStack;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ListUtils2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Range2;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.geometry.ShapeUtils;
import com.valrinix.util.ui.ByteColorMap;
import com.valrinix.util.ui.ColorRange;
import com.valrinix.util.ui.ColorScale;
import com.valrinix.util.ui.FontSize;
import com.valrinix.util.ui.ToolAction;

import fj.P;
import fj.P2;
import fj.P3;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.event.ChangeListener;

/**
 * Chart view whose first axis scale follows the dataset's range and scale type, and whose second
 * axis scale follows the value property given to the constructor.
 */
public class ChartRenderer extends AbstractChartView {
    protected static final Logger logger;
    protected static final Font labelFont;
    /**
     * Source of the series list, the reference-line settings and the display flags read on each
     * paint.
     */
    protected final ChartDataset model2;
    /**
     * Zero means not yet measured; paintContent sets it once from labelFont, and drawLabels uses
     * it to centre label text on its line.
     */
    protected int fontHeight;
    /**
     * Opacity passed to TextPainter for label backgrounds; the constructor sets it to 0.9.
     */
    protected float textOpacity;
    /**
     * Returned by isSelectable; fixed at construction.
     */
    protected final boolean overlay;
    /**
     * Read once from the dataset's zoomable property in the constructor, so later changes to that
     * property do not change what isZoomable returns.
     */
    protected final boolean interactive;
    private final ChangeListener viewListener;
    private final ChangeListener modelListener;
    /**
     * Five-entry table filled by the static initializer. Entry 4 is appended to labels, entries 0
     * and 1 name the context action, and entries 2 and 3 prefix exception messages in buildPath.
     */
    private static String[] decodedStrings;
    /**
     * Orders a copy of the series list before drawSeries, so later series are painted over earlier
     * ones in comparator order.
     */
    private static final Comparator sortComparator;

    /**
     * Same as the three-argument constructor with overlay false, so the view reports itself as not
     * selectable.
     */
    public ChartRenderer(final ChartDataset dataset, final ObservableValue valueProperty) {
        this(dataset, valueProperty, false);
    }

    public ChartRenderer(final ChartDataset dataset, final ObservableValue valueProperty, final boolean overlay) {
        // The range and scale-type properties of the dataset drive the first axis, and the
        // supplied property drives the second.
        super(ConstantProperty.trueValue, new AxisScale2(dataset.nameState.range, dataset.nameState.scaleType), new AxisScale2(valueProperty));
        this.textOpacity = 0.9f;
        this.viewListener = new ListSyncListener(this);
        this.modelListener = new SetSyncListener(this);
        this.overlay = overlay;
        this.model2 = dataset;
        // The boolean cast unboxes the property value, so a null zoomable value fails here.
        this.interactive = (boolean) dataset.nameState.zoomable.getValue();
        // The inherited changeListener reacts to dataset state changes; the other getters below
        // return it under several names.
        dataset.nameState.addListener(this.changeListener);
        // The remaining listeners are installed by ListenerInstallTask on the shared executor, so
        // they may not be active yet when the constructor returns.
        ListUtils2.executor().execute(new ListenerInstallTask(this, dataset));
    }

    /**
     * Always asks the base view for an offscreen buffer, so paintContent draws into an image, not
     * directly to the screen.
     */
    @Override
    protected boolean needsOffscreenBuffer() {
        return true;
    }

    /**
     * Draws in a fixed order so later layers cover earlier ones. Reference lines go under the data
     * when linesOnTop is false and over it when true. Stacked mode paints only the filled bands,
     * and unstacked mode paints each series. Labels are drawn last.
     */
    @Override
    public void paintContent(final Graphics2D g, final Rectangle rect) {
        // Measured lazily because font metrics need a Graphics2D. This happens once per instance,
        // on the first paint.
        if (this.fontHeight == 0) {
            g.setFont(ChartRenderer.labelFont);
            this.fontHeight = g.getFontMetrics().getHeight();
        }
        final boolean linesOnTop = (boolean) this.model2.nameState.linesOnTop.getValue();
        if (!linesOnTop && (boolean) this.model2.nameState.showLines.getValue()) {
            this.drawReferenceLines(g, rect);
        }
        final List items = this.model2.listHolder.getItems();
        // A null or empty series list skips only the data layer; reference lines and labels are
        // still drawn.
        if (items != null && items.size() > 0) {
            final boolean stacked = (boolean) this.model2.nameState.stacked.getValue();
            if (stacked) {
                this.drawFills(g, rect, items);
            }
            if (!stacked || ChartDataset.debugMode) {
                // The sort works on a copy, so the list owned by listHolder keeps its own order.
                final ArrayList sorted = new ArrayList<>(items);
                Collections.sort(sorted, ChartRenderer.sortComparator);
                this.drawSeries(g, rect, sorted);
            }
        }
        if (linesOnTop && (boolean) this.model2.nameState.showLines.getValue()) {
            this.drawReferenceLines(g, rect);
        }
        if ((boolean) this.model2.nameState.showLabels.getValue()) {
            this.drawLabels(g, rect);
        }
    }

    /**
     * Exposes the series list holder as a ValueWrapper source for callers outside the view.
     */
    public ValueWrapper getDataModel() {
        return this.model2.listHolder.asSource();
    }

    /**
     * For each visible setting whose value lies inside the current range of yAxis, draws a
     * horizontal line across the full width at the converted pixel, with that setting's own width
     * and colour. A null settings list draws nothing.
     */
    private void drawReferenceLines(final Graphics2D g, final Rectangle rect) {
        final boolean debugMode = ChartDataset.debugMode;
        final Range2 range = this.yAxis.getRange();
        final List lines = (List) this.model2.owner.getValue();
        if (lines == null) {
            return;
        }
        for (final ChartSettings settings : (List<ChartSettings>) lines) {
            if ((boolean) settings.visible.getValue() || debugMode) {
                final double value = (double) settings.value.getValue();
                if (range.contains(value) || debugMode) {
                    final int pixel = this.toPixelX(value);
                    // A new stroke for each line lets every setting carry its own width; the last
                    // stroke and colour stay set on g afterwards.
                    g.setStroke(new BasicStroke(((Float) settings.lineWidth.getValue()).floatValue()));
                    g.setColor((Color) settings.color.getValue());
                    g.drawLine(0, pixel, rect.width, pixel);
                    if (debugMode) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Uses the same visibility and range filter as drawReferenceLines, so each label sits on its
     * line. Text starts at x 4. The baseline is pixel - 1 + fontHeight / 2; for example pixel 100
     * and fontHeight 14 give a baseline of 106.
     */
    private void drawLabels(final Graphics2D g, final Rectangle rect) {
        final boolean debugMode = ChartDataset.debugMode;
        // Font and colour are set before the null check, so g is changed even when nothing is
        // drawn.
        g.setFont(ChartRenderer.labelFont);
        g.setColor(Color.BLACK);
        final Range2 range = this.yAxis.getRange();
        final List lines = (List) this.model2.owner.getValue();
        if (lines == null) {
            return;
        }
        for (final ChartSettings settings : (List<ChartSettings>) lines) {
            if ((boolean) settings.visible.getValue() || debugMode) {
                final double value = (double) settings.value.getValue();
                if (range.contains(value) || debugMode) {
                    final int pixel = this.toPixelX(value);
                    TextPainter.drawStringWithBackground(g, (String) settings.label.getValue() + ChartRenderer.decodedStrings[4], 4.0, pixel - 1 + this.fontHeight / 2, this.textOpacity);
                    if (debugMode) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Gathers the grid of each series whose computed triple is non-null and stacks them with
     * GridStack. It builds one smooth outline per slice, fills the band between each outline and
     * the one before it with that series' colour field, and then strokes all outlines in black.
     * Slice and band index i is used directly as the index into seriesList when reading
     * interpolation and paint.
     */
    private void drawFills(final Graphics2D g, final Rectangle rect, final List seriesList) {
        final boolean debugMode = ChartDataset.debugMode;
        final ArrayList grids = new ArrayList<>();
        boolean found = false;
        for (final ChartSeries series : (List<ChartSeries>) seriesList) {
            final P3 result = (P3) series.xAxis.getValue();
            if (result != null || debugMode) {
                grids.add((Grid2D) result._1());
                found = true;
                if (debugMode) {
                    break;
                }
            }
        }
        // When no series has computed data, nothing is drawn.
        if (!found) {
            return;
        }
        final GridStack gridList = new GridStack(grids);
        final ArrayList outlines = new ArrayList<>();
        for (int i = 0; i < gridList.size(); ++i) {
            final Grid2D grid = gridList.sliceAt(i);
            // The series' interpolation kind turns the slice into an Evaluable, which the Smooth
            // sparse style uses when the slice has no more samples than pixel rows.
            final Evaluable evaluable = ((ColourmapKind) ((ChartSeries) seriesList.get(i)).styleState.interpolation.getValue()).interp.toFunction(grid);
            // Dense slices use MinMax with a 0.05 threshold. A null result comes from an empty
            // axis or a negative height, and that slice then adds no outline.
            final P2 paths = this.buildPath(grid, rect, PlotStyle.MinMax, PlotStyle.Smooth, 0.05, evaluable);
            if (paths != null) {
                outlines.add(paths._1());
            }
            if (debugMode) {
                break;
            }
        }
        // each band is closed between the previous outline and the current one, reversed
        for (int j = 0; j < outlines.size(); ++j) {
            final GeneralPath previousOutline = (j == 0) ? null : ((GeneralPath) outlines.get(j - 1));
            final GeneralPath outline = (GeneralPath) outlines.get(j);
            final GeneralPath band = new GeneralPath();
            // The band runs forward along the previous outline and then backward along the current
            // one, so closePath joins their ends and encloses the area between them.
            if (previousOutline != null) {
                final List<Point2D> previousPoints = ShapeUtils.toDoublePoints(previousOutline);
                final Point2D firstPoint = previousPoints.get(0);
                band.moveTo(firstPoint.getX(), firstPoint.getY());
                for (int k = 1; k < previousPoints.size(); ++k) {
                    final Point2D point = previousPoints.get(k);
                    band.lineTo(point.getX(), point.getY());
                    if (debugMode) {
                        break;
                    }
                }
            }
            final List<Point2D> points = ShapeUtils.toDoublePoints(outline);
            // An empty outline returns from the whole method, so the remaining bands and all
            // outline strokes are skipped for this paint.
            if (points.size() == 0) {
                return;
            }
            // The first band has no outline below it. It starts at x 0 level with the outline's
            // last point, traces the outline in reverse, and returns to x 0 at the first point's
            // y, so it is closed against the x 0 edge.
            if (previousOutline == null) {
                band.moveTo(0.0, points.get(points.size() - 1).getY());
            }
            for (int l = points.size() - 1; l >= 0; --l) {
                final Point2D point = points.get(l);
                band.lineTo(point.getX(), point.getY());
                if (debugMode) {
                    break;
                }
            }
            if (previousOutline == null) {
                band.lineTo(0.0, points.get(0).getY());
            }
            band.closePath();
            g.setPaint((Paint) ((ChartSeries) seriesList.get(j)).styleState.colourFields.getValue());
            g.fill(band);
            if (debugMode) {
                break;
            }
        }
        g.setPaint(Color.BLACK);
        // A zero-width BasicStroke draws the thinnest line the device can render.
        g.setStroke(new BasicStroke(0.0f));
        for (int n = 0; n < outlines.size(); ++n) {
            g.draw((Shape) outlines.get(n));
            if (debugMode) {
                break;
            }
        }
    }

    /**
     * Skips series that are inactive or have no computed triple, whose first element is the Grid2D
     * and third the Evaluable. In coloured mode it fills the area under the curve with a
     * one-pixel-wide colour strip and may add an outline. In plain mode it draws a line whose
     * shape depends on the interpolation kind.
     */
    protected void drawSeries(final Graphics2D g, final Rectangle rect, final List seriesList) {
        final boolean debugMode = ChartDataset.debugMode;
        final Range2 defaultRange = (Range2) this.model2.nameState.range.getValue();
        for (final ChartSeries series : (List<ChartSeries>) seriesList) {
            final ColourmapOptions options = series.styleState;
            if (!(boolean) series.activeNode.getValue()) {
                continue;
            }
            final P3 result = (P3) series.xAxis.getValue();
            if (result == null && !debugMode) {
                continue;
            }
            final Evaluable evaluable = (Evaluable) result._3();
            final Grid2D grid = (Grid2D) result._1();
            ByteColorMap colourMap = null;
            BufferedImage image = null;
            // Coloured needs smooth off and a dataset default range. For example smooth false with
            // a range set gives coloured true, and drawLine is then true only when showRange is
            // on.
            final boolean coloured = !(boolean) options.smooth.getValue() && defaultRange != null;
            final boolean drawLine = !coloured || (boolean) options.showRange.getValue();
            final boolean enabled = (boolean) options.enabled.getValue();
            if (coloured) {
                image = TextPainter.createImage(1, rect.height);
                // A per-series range overrides the dataset default for the colour scale only.
                Range2 range = (Range2) options.range.getValue();
                if (range == null) {
                    range = defaultRange;
                }
                // ColorRange spreads the series' index colour model between the range minimum and
                // maximum.
                colourMap = new ColorRange((IndexColorModel) options.colourbarValue.getValue(), (float) range.getMin(), (float) range.getMax());
            }
            GeneralPath fillPath = null;
            GeneralPath linePath = null;
            GeneralPath secondaryPath = null;
            final ColourmapKind kind = (ColourmapKind) options.interpolation.getValue();
            P2 paths = null;
            if (coloured) {
                // buildCurvePath also fills the one-pixel strip image, row by row, with the colour
                // of each evaluated value.
                fillPath = this.buildCurvePath(evaluable, rect, colourMap, image, enabled);
                // When normalisation and mapping are both Flat, the whole rectangle is filled
                // instead. The strip image was already filled by the call above.
                if (options.normalisation.getValue() == PlotStyle.Flat && options.mapping.getValue() == PlotStyle.Flat) {
                    fillPath = this.rectanglePath(rect);
                }
                if ((boolean) options.showRange.getValue()) {
                    paths = this.buildPath(grid, rect, (PlotStyle) options.normalisation.getValue(), (PlotStyle) options.mapping.getValue(), ((Float) options.threshold.getValue()).floatValue(), evaluable);
                }
            }
            else if (drawLine) {
                // Spike kind builds spikes in both regimes with a zero threshold. Sinc and
                // Lagrangian draw the evaluated curve. Linear joins samples with straight segments
                // when sparse. Every other kind uses Nearest steps, with MinMax bars when dense.
                if (kind.equals(ColourmapKind.Spike)) {
                    paths = this.buildPathDefault(grid, rect, PlotStyle.Spike, PlotStyle.Spike);
                }
                else if (kind.equals(ColourmapKind.Sinc) || kind.equals(ColourmapKind.Lagrangian)) {
                    linePath = this.buildCurvePath(evaluable, rect, null, null, true);
                }
                else {
                    PlotStyle sparseStyle = PlotStyle.Nearest;
                    if (kind.equals(ColourmapKind.Linear)) {
                        sparseStyle = PlotStyle.Linear;
                    }
                    paths = this.buildPath(grid, rect, PlotStyle.MinMax, sparseStyle, 0.05, evaluable);
                }
            }
            if (paths != null) {
                linePath = (GeneralPath) paths._1();
                secondaryPath = (GeneralPath) paths._2();
            }
            // A series with neither a fill nor a line is skipped before any paint or stroke is
            // changed.
            if (fillPath == null && linePath == null && !debugMode) {
                continue;
            }
            if (fillPath != null) {
                // The texture is one pixel wide and anchored at rect, so each row's colour repeats
                // across the full width.
                g.setPaint(new TexturePaint(image, rect));
                g.fill(fillPath);
            }
            if (linePath != null) {
                // In coloured mode the outline stroke width comes from the opacity property. When
                // a separate upper path exists, the first path is drawn in pink and the upper path
                // in lowColour.
                if (coloured && (boolean) options.showRange.getValue()) {
                    g.setStroke(new BasicStroke(((Float) options.opacity.getValue()).floatValue()));
                    if (secondaryPath != null) {
                        g.setPaint(Color.PINK);
                        g.draw(linePath);
                        linePath = secondaryPath;
                    }
                    g.setPaint((Paint) options.lowColour.getValue());
                    g.draw(linePath);
                    if (debugMode) {
                        g.setPaint((Paint) options.lineColour.getValue());
                        g.setStroke((Stroke) options.valuesProperty.getValue());
                        g.draw(linePath);
                    }
                }
                else {
                    // Plain line mode takes both colour and stroke from the series options.
                    g.setPaint((Paint) options.lineColour.getValue());
                    g.setStroke((Stroke) options.valuesProperty.getValue());
                    g.draw(linePath);
                }
            }
            if (debugMode) {
                break;
            }
        }
    }

    /**
     * Returns to the start point without closePath. The right edge is placed at rect.width as an
     * absolute x, and the bottom edge at rect.y + rect.height.
     */
    private GeneralPath rectanglePath(final Rectangle rect) {
        final GeneralPath path = new GeneralPath();
        path.moveTo(rect.x, rect.y);
        path.lineTo(rect.width, rect.y);
        path.lineTo(rect.width, rect.height + rect.y);
        path.lineTo(rect.x, rect.height + rect.y);
        path.lineTo(rect.x, rect.y);
        return path;
    }

    /**
     * Returns a pair of the main path and an upper path, which is non-null only for
     * MinMaxSeparate; it returns null for an empty axis or a negative height. Sample values become
     * x coordinates and axis positions become y coordinates. The main path is then mapped through
     * the active renderer's x-axis model and shifted half a pixel.
     */
    private P2 buildPath(final Grid2D grid, final Rectangle rect, final PlotStyle denseStyle, final PlotStyle sparseStyle, final double threshold, final Evaluable evaluable) {
        final boolean debugMode = ChartDataset.debugMode;
        final P2 visibleRange = this.getVisibleRange(grid, rect);
        if (visibleRange == null) {
            return null;
        }
        final int first = (int) visibleRange._1();
        final int last = (int) visibleRange._2();
        // Bounds are inclusive; first 10 and last 49 give 40 samples, and a 30-row rect then takes
        // the dense branch because 30 < 40.
        final int count = last - first + 1;
        final int height = rect.height;
        final Point2D mousePoint = activeRenderer.getMousePoint();
        boolean started = false;
        final GeneralPath pixelPath = new GeneralPath();
        GeneralPath upperPath = null;
        if (height < 0) {
            return null;
        }
        if (height < count) {
            // more samples than pixel rows: one aggregated segment per row
            if (denseStyle == PlotStyle.Flat) {
                return P.p(this.rectanglePath(rect), null);
            }
            if (denseStyle == PlotStyle.MinMaxSeparate) {
                upperPath = new GeneralPath();
            }
            // Linear also needs the aggregated window so it can draw through the mean.
            final boolean needsRange = denseStyle.needsMinMax() || denseStyle == PlotStyle.Linear;
            float min = 0.0f;
            float max = 0.0f;
            for (int row = 0; row < height; ++row) {
                // Each pixel row is turned back into an axis coordinate with scaleX; rows outside
                // the axis start and end are skipped.
                final float y = (float) this.scaleX(rect.y + row);
                if (!(y < grid.getAxis().getStart()) && (!(y > grid.getAxis().getEnd()) || debugMode)) {
                    final int index = grid.getAxis().floorIndexFloat(y);
                    float mean;
                    if (needsRange) {
                        // The window runs from the floor index of y to the ceiling index of y plus
                        // the mouse point's y. NaN samples are left out of min, max and mean.
                        final int end = grid.getAxis().ceilIndexDouble(y + mousePoint.getY());
                        min = Float.POSITIVE_INFINITY;
                        max = Float.NEGATIVE_INFINITY;
                        mean = 0.0f;
                        int samples = 0;
                        for (int j = index; j <= end; ++j) {
                            final float value = grid.valueAt(j);
                            if (!Float.isNaN(value) || debugMode) {
                                min = Math.min(min, value);
                                max = Math.max(max, value);
                                mean += value;
                                ++samples;
                            }
                            if (debugMode) {
                                break;
                            }
                        }
                        // The mean is divided only by the count of non-NaN samples. When all are
                        // NaN, min stays positive infinity, the row is skipped and started is
                        // cleared, so the next drawn row begins a new subpath.
                        if (samples > 0) {
                            mean /= samples;
                        }
                        if (Float.isInfinite(min)) {
                            started = false;
                            if (!debugMode) {
                                continue;
                            }
                        }
                        if (debugMode) {
                            mean = grid.valueAt(index);
                            if (Float.isNaN(mean)) {
                                started = false;
                            }
                        }
                    }
                    else {
                        mean = grid.valueAt(index);
                        if (Float.isNaN(mean)) {
                            started = false;
                            if (!debugMode) {
                                continue;
                            }
                        }
                    }
                    // Starting a subpath with moveTo makes NaN gaps show as breaks instead of
                    // lines across the gap.
                    if (!started) {
                        pixelPath.moveTo(mean, y);
                        if (upperPath != null) {
                            upperPath.moveTo(mean, y);
                        }
                        started = true;
                    }
                    switch (denseStyle) {
                        case Spike:
                            // A window that straddles zero draws one bar from min to max. An
                            // all-negative window draws from min to 0, and otherwise the bar runs
                            // from 0 to max.
                            if (min < 0.0 && max > 0.0) {
                                pixelPath.moveTo(min, y);
                                pixelPath.lineTo(max, y);
                                if (!debugMode) {
                                    break;
                                }
                            }
                            if (min < 0.0) {
                                pixelPath.moveTo(min, y);
                                pixelPath.lineTo(0.0f, y);
                                if (!debugMode) {
                                    break;
                                }
                            }
                            pixelPath.moveTo(0.0f, y);
                            pixelPath.lineTo(max, y);
                            if (!debugMode) {
                                break;
                            }
                        case MinMax:
                            // A zero threshold always adds the min-max bar. Otherwise, with
                            // threshold 0.05, min 0 and max 10, a mean of 5 gives 0.5 ≤ 0.95 and
                            // draws the bar, while a mean of 9.8 gives 0.98 and only extends the
                            // line to the mean. When min equals max the ratios are NaN and only
                            // the mean is drawn.
                            if (threshold == 0.0 || Math.abs((max - mean) / (max - min)) >= 1.0 + threshold || Math.abs((mean - min) / (max - min)) <= 1.0 - threshold) {
                                pixelPath.lineTo(mean, y);
                                pixelPath.moveTo(min, y);
                                pixelPath.lineTo(max, y);
                                pixelPath.moveTo(mean, y);
                                if (!debugMode) {
                                    break;
                                }
                            }
                            pixelPath.lineTo(mean, y);
                            if (!debugMode) {
                                break;
                            }
                        case Min:
                            pixelPath.lineTo(min, y);
                            if (!debugMode) {
                                break;
                            }
                        case Max:
                            pixelPath.lineTo(max, y);
                            if (!debugMode) {
                                break;
                            }
                        // The lower envelope goes on the main path and the upper envelope on
                        // upperPath, which exists only for this style.
                        case MinMaxSeparate:
                            pixelPath.lineTo(min, y);
                            upperPath.lineTo(max, y);
                            if (!debugMode) {
                                break;
                            }
                        case Linear:
                            pixelPath.lineTo(mean, y);
                            if (!debugMode) {
                                break;
                            }
                        case Nearest:
                            pixelPath.lineTo(mean, y);
                            if (!debugMode) {
                                break;
                            }
                        default:
                            // Any dense style without a case here throws.
                            throw new RuntimeException(ChartRenderer.decodedStrings[3] + sparseStyle);
                    }
                }
                if (debugMode) {
                    break;
                }
            }
        }
        else {
            // Sparse Flat fills the whole rectangle, and Smooth draws the evaluated curve in place
            // of the samples.
            if (sparseStyle == PlotStyle.Flat) {
                return P.p(this.rectanglePath(rect), null);
            }
            if (sparseStyle == PlotStyle.Smooth) {
                return P.p(this.buildCurvePath(evaluable, rect, null, null, true), null);
            }
            float previous = Float.NaN;
            // Spike style first draws a baseline at x 0 spanning the first to the last visible
            // coordinate.
            if (sparseStyle == PlotStyle.Spike) {
                pixelPath.moveTo(0.0f, grid.getAxis().coordinateAt(first));
                pixelPath.lineTo(0.0f, grid.getAxis().coordinateAt(last));
            }
            for (int k = 0; k < count; ++k) {
                final int index = k + first;
                final float y = (float) grid.getAxis().coordinateAt(index);
                if (!(y < grid.getAxis().getStart()) && (!(y > grid.getAxis().getEnd()) || debugMode)) {
                    final float value = grid.valueAt(index);
                    if (Float.isNaN(value)) {
                        started = false;
                        if (!debugMode) {
                            continue;
                        }
                    }
                    if (!started) {
                        pixelPath.moveTo(value, y);
                        started = true;
                    }
                    switch (sparseStyle) {
                        // Nearest draws steps: a vertical run at the previous value to this
                        // sample's y, then a horizontal run to the new value. The first valid
                        // sample only sets the start point.
                        case Nearest:
                            if (!Float.isNaN(previous)) {
                                pixelPath.lineTo(previous, y);
                                pixelPath.lineTo(value, y);
                                if (!debugMode) {
                                    break;
                                }
                            }
                            else {
                                break;
                            }
                        // Each sample becomes a horizontal spike from 0 to its value.
                        case Spike:
                            pixelPath.moveTo(0.0f, y);
                            pixelPath.lineTo(value, y);
                            if (!debugMode) {
                                break;
                            }
                        case Linear:
                            pixelPath.lineTo(value, y);
                            if (!debugMode) {
                                break;
                            }
                        default:
                            throw new RuntimeException(ChartRenderer.decodedStrings[2] + sparseStyle);
                    }
                    previous = value;
                }
            }
        }
        // Only the main path goes through mapPath; the upper path is passed to clipShape and
        // shifted by the same half pixel.
        final Mapping xAxisModel = activeRenderer.getXAxisModel();
        final GeneralPath mappedPath = (GeneralPath) xAxisModel.mapPath(pixelPath);
        // The half-pixel shift places one-pixel strokes on pixel centres.
        mappedPath.transform(AffineTransform.getTranslateInstance(0.5, 0.5));
        if (upperPath != null) {
            xAxisModel.clipShape((Shape) upperPath);
            upperPath.transform(AffineTransform.getTranslateInstance(0.5, 0.5));
        }
        return P.p(mappedPath, upperPath);
    }

    /**
     * With threshold 0, MinMax always draws the min-max bar. No evaluable is passed, and only the
     * Smooth sparse branch reads it.
     */
    private P2 buildPathDefault(final Grid2D grid, final Rectangle rect, final PlotStyle denseStyle, final PlotStyle sparseStyle) {
        return this.buildPath(grid, rect, denseStyle, sparseStyle, 0.0, null);
    }

    /**
     * Takes one step per pixel along rect: width when vertical, otherwise height. Each position
     * comes from interpolating the yAxis range at i / steps and is evaluated, then the point is
     * transformed to pixels. fromZero puts the baseline at x 0, otherwise at width. With an image,
     * the path starts and ends on that baseline so it encloses the area under the curve.
     */
    private GeneralPath buildCurvePath(final Evaluable evaluable, final Rectangle rect, final ColorScale colourScale, final BufferedImage image, final boolean fromZero) {
        final boolean debugMode = ChartDataset.debugMode;
        final Range2 range = this.yAxis.getRange();
        boolean started = false;
        final boolean hasImage = image != null;
        final float height = rect.height;
        final float width = rect.width;
        // A height of 200 in the non-vertical case gives 200 steps, with fractions from 0 to
        // 0.995.
        final float steps = vertical ? width : height;
        final GeneralPath pixelPath = new GeneralPath();
        final double baseX = fromZero ? 0.0 : width;
        double[] previous = null;
        for (int i = 0; i < steps; ++i) {
            final double position = range.interpolate(i / steps);
            final double value = evaluable.evaluate(position);
            // Vertical mode swaps the roles, so the evaluated value becomes the data y.
            final double dataY = !vertical ? position : value;
            final double dataX = vertical ? position : value;
            if (i == 0 && hasImage) {
                this.transformPoints(new double[] { colourScale.getMin(), dataY });
            }
            // Without an image, a NaN value breaks the path. With an image, every step adds a
            // point, so the filled outline stays continuous.
            if (hasImage || !Double.isNaN(dataX)) {
                // With a colour scale, the first point is preceded by a moveTo at the baseline,
                // using the step index i as the pixel coordinate.
                if (colourScale != null && previous == null) {
                    pixelPath.moveTo(baseX, i);
                    started = true;
                }
                final double[] point = this.transformPoints(new double[] { dataX, dataY });
                if (!started) {
                    pixelPath.moveTo(point[0], point[1]);
                    started = true;
                    if (debugMode) {
                        pixelPath.lineTo(point[0], point[1]);
                    }
                }
                else {
                    pixelPath.lineTo(point[0], point[1]);
                }
                previous = point;
                if (debugMode) {
                    started = false;
                }
            }
            else {
                started = false;
            }
            if (hasImage) {
                // Row i of the one-pixel strip takes the colour of the value at that step, and
                // drawSeries tiles the strip as a texture.
                image.setRGB(0, i, colourScale.getRGB((float) dataX));
            }
            if (debugMode) {
                break;
            }
        }
        if (hasImage) {
            // With an image every step sets previous, so when there is at least one step this
            // closes back to the baseline at the last point's y.
            pixelPath.lineTo(baseX, previous[1]);
        }
        return pixelPath;
    }

    /**
     * A move starts a new subpath, and otherwise the path is extended with a line.
     */
    protected void addPoint(final GeneralPath path, final boolean move, final double x, final double y) {
        if (move) {
            path.moveTo(x, y);
            if (!ChartDataset.debugMode) {
                return;
            }
        }
        path.lineTo(x, y);
    }

    /**
     * Inverse-transforms the rect corners to data space and takes the floor index of the top and
     * the ceiling index of the bottom. The last index is extended by one and clamped: on a
     * 100-sample axis, indexes 20 and 59 give (20, 60), and 99 is the highest possible. An empty
     * axis gives null.
     */
    public P2 getVisibleRange(final Grid2D grid, final Rectangle rect) {
        final SampledAxis axis = grid.getAxis();
        if (axis.size() == 0) {
            return null;
        }
        final double[] topLeft = this.inverseTransformPoints(new double[] { rect.getMinX(), rect.getMinY() });
        final double[] bottomRight = this.inverseTransformPoints(new double[] { rect.getMaxX(), rect.getMaxY() });
        final int firstIndex = axis.floorIndexFloat((float) topLeft[1]);
        final int lastIndex = axis.ceilIndexFloat((float) bottomRight[1]);
        return P.p(Math.max(0, firstIndex), Math.min(lastIndex + 1, axis.size() - 1));
    }

    /**
     * Selectable only when created as an overlay.
     */
    @Override
    public boolean isSelectable() {
        return this.overlay;
    }

    /**
     * Returns the zoomable flag captured at construction.
     */
    @Override
    public boolean isZoomable() {
        return this.interactive;
    }

    /**
     * Ignores the coordinates and always offers one action that opens a ShowPanelAction for this
     * view.
     */
    @Override
    public List getItemsAt(final int x, final int y) {
        return Collections.singletonList(ToolAction.createAction(ChartRenderer.decodedStrings[0], ChartRenderer.decodedStrings[1], new ShowPanelAction(this)));
    }

    /**
     * Package-level accessors for the listeners; the first ten all return the same inherited
     * changeListener.
     */
    static ChangeListener getInitListener(final ChartRenderer renderer) {
        return renderer.changeListener;
    }

    static ChangeListener getScaleListener(final ChartRenderer renderer) {
        return renderer.changeListener;
    }

    static ChangeListener getTickListener(final ChartRenderer renderer) {
        return renderer.changeListener;
    }

    static ChangeListener getGridListener(final ChartRenderer renderer) {
        return renderer.changeListener;
    }

    static ChangeListener getAxisListener(final ChartRenderer renderer) {
        return renderer.changeListener;
    }

    static ChangeListener getLegendListener(final ChartRenderer renderer) {
        return renderer.changeListener;
    }

    static ChangeListener getRangeListener(final ChartRenderer renderer) {
        return renderer.changeListener;
    }

    static ChangeListener getZoomListener(final ChartRenderer renderer) {
        return renderer.changeListener;
    }

    static ChangeListener getPanListener(final ChartRenderer renderer) {
        return renderer.changeListener;
    }

    static ChangeListener getLabelListener(final ChartRenderer renderer) {
        return renderer.changeListener;
    }

    /**
     * The view listener is a ListSyncListener built for this view in the constructor.
     */
    static ChangeListener getViewListener(final ChartRenderer renderer) {
        return renderer.viewListener;
    }

    /**
     * The model listener is a SetSyncListener built for this view in the constructor.
     */
    static ChangeListener getModelListener(final ChartRenderer renderer) {
        return renderer.modelListener;
    }

    static {
        // Logger, font, comparator and string table are created once and shared by all instances.
        logger = Logger.getLogger(ChartRenderer.class.getName());
        labelFont = FontSize.NORMAL.getFont();
        sortComparator = new EntryComparator();
        // Fills the five strings that drawLabels, getItemsAt and buildPath read by index.
        ChartRenderer.decodedStrings = new String[] { decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")) };
    }

    /**
     * A one-character input has that character XORed with ']'; longer and empty inputs pass
     * through unchanged.
     */
    private static char[] decodeChars(final String text) {
        final char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= ']';
        }
        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its position modulo 5, cycling through
     * five fixed keys, and returns the interned result.
     */
    private static String decodeString(final char[] chars) {
        for (int i = 0, length = chars.length; i < length; ++i) {
            final int c = chars[i];
            int key = 0;
            switch (i % 5) {
                case 0: {
                    key = 10;
                    break;
                }
                case 1: {
                    key = 51;
                    break;
                }
                case 2: {
                    key = 57;
                    break;
                }
                case 3: {
                    key = 127;
                    break;
                }
                default: {
                    key = 93;
                    break;
                }
            }
            chars[i] = (char) (c ^ key);
        }
        return new String(chars).intern();
    }

}
