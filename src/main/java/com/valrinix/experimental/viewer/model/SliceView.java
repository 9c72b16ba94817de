/*
 * Overlays a selected shape from a seismic selection onto a viewer as a sampled slice layer. The
 * static attach method samples the focused volume product inside the shape's bounds, masks it to
 * the shape, paints a coloured image and builds the sample-to-space transform. It then creates the
 * layer, adds it to the viewer and registers it with the selection; detach undoes both steps. The
 * constructor derives a chain of observable values from a draggable handle: screen bounds, then
 * outline, label points and sample positions. It registers the label-derived value as a change
 * listener on the viewer.
 */
package com.valrinix.experimental.viewer.model;


import com.valrinix.experimental.KeyedSurveyMap;
import com.valrinix.experimental.PlanePoint;
import com.valrinix.experimental.TransformFactory;
import com.valrinix.experimental.InlineOption;
import com.valrinix.experimental.ValueSource;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.Interpolations;
import com.valrinix.experimental.interpolation.RangeProvider;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.util.Range2;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.SampleViewer;
import com.valrinix.experimental.viewer.TileTextureGrid;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeRenderer;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.ui.ByteColorMap;
import com.valrinix.util.ui.GraphicsUtils;
import com.valrinix.viz.TextPainter;
import com.sun.opengl.util.texture.TextureData;

import fj.F;
import fj.data.vector.V;
import fj.data.vector.V2;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.event.ChangeListener;

public class SliceView {

    private final ValueWrapper bounds;
    /**
     * Unmodifiable snapshot of the selection's points taken at construction; later edits to the
     * selection are not reflected.
     */
    private final List items;
    /**
     * Built once at class load by the two static helpers below; index 0 names the hit tester, 1
     * the menu action and 2 the display action.
     */
    private static String[] strings = new String[] {xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))};
    private final ValueWrapper labelSource;
    public final BaseViewer view;
    public final ValueWrapper samples;
    public final SeismicUnit axis;
    public final VolumeProduct product;
    public final BufferedImage image;
    public final TextureData texture;
    public final Thunk changeListener;
    public final ValueWrapper outline;
    public final int rows;
    public final int columns;
    public final SeismicSelectionModel container;
    public final ObservableValue handle;
    public final ByteBuffer buffer;
    public final Range2 range;
    /**
     * Space coordinates of sample (0, 0) under the sample-to-space transform; createTranslation
     * measures handle offsets from this point.
     */
    private final double originX;
    private final double originY;

    /**
     * The action is labelled with strings[2] and bound to the given selection and viewer.
     */
    public static Action createAction(SeismicSelectionModel selection, BaseViewer viewer) {
        return new DisplayAction(strings[2], selection, viewer);
    }

    /**
     * Does nothing when no product is focused, or when any rendering or sampling step returns
     * null.
     */
    public static void attach(SeismicSelectionModel selection, BaseViewer viewer) {
        VolumeProduct product = (VolumeProduct) viewer.getContext().focusedProduct.getValue();
        if (product == null) return;
        AbstractVolumeRenderer renderer = product.getState();
        Shape shape = (Shape) selection.pointsObservable.getValue();
        DataVolume dataVolume;
        DataVolume dataVolume2;
        BufferedImage image;
        AxisSpec axis;
        // Labelled block so the layer-model branch can jump past the generic path and go straight
        // to building the layer.
        build: {
            // Layer models sample their own overlay in their own coordinate space
            if (viewer instanceof ViewerLayerModel) {
                ViewerLayerModel model = (ViewerLayerModel) viewer;
                DataVolume overlay = renderer.getOverlayState(model);
                if (overlay == null) return;
                SampleView sampleView = overlay.getView();
                InlineOption option = (InlineOption) overlay.getOption();
                AxisSpec source = option.getValue().getAxisSpec();
                // The selection shape is converted into the overlay's own space before its bounds
                // are taken, so sampling uses overlay coordinates.
                Shape projected = source.toSpace(shape);
                Rectangle2D bounds = projected.getBounds2D();
                CurveProvider provider = overlay.getProvider();
                dataVolume = selectSamples(product, sampleView, provider, bounds);
                if (dataVolume == null) return;
                dataVolume2 = clipToShape(dataVolume, projected);
                Series series = dataVolume.getXSeries();
                Series series2 = dataVolume.getYSeries();
                image = renderImage(product, dataVolume.getView(), projected, series, series2);
                // Sample indices are first mapped by the sample transform, then through the
                // overlay's axis spec into space.
                axis = source.concatenate(TransformFactory.createSampleTransform(series, series2));
                if (!ViewModelBase.debugFlag) {
                    break build;
                }
            }
            SampleView sampleView = renderer.render(viewer);
            if (sampleView == null) return;
            Rectangle2D bounds = shape.getBounds2D();
            dataVolume = selectSamples(product, sampleView, viewer.getCurrentMode(), bounds);
            if (dataVolume == null) return;
            dataVolume2 = clipToShape(dataVolume, shape);
            Series xSeries = dataVolume.getXSeries();
            Series ySeries = dataVolume.getYSeries();
            image = renderImage(product, dataVolume.getView(), shape, xSeries, ySeries);
            axis = TransformFactory.createSampleTransform(xSeries, ySeries);
        }
        // The layer is added to the viewer before it is registered as a listener on the selection.
        SliceView view2 = new SliceView(viewer, selection, product, image, shape, axis, dataVolume, dataVolume2);
        viewer.addLayer(view2);
        selection.addListener(view2);
    }

    /**
     * Wraps the sampled volume so that samples are masked by the shape.
     */
    protected static DataVolume clipToShape(DataVolume volume, Shape shape) {
        return new ShapeMaskSampler(volume, shape);
    }

    protected static DataVolume selectSamples(VolumeProduct product, SampleView view, CurveProvider provider, final Rectangle2D rectangle2D) {
        // The start index is rounded and the end index floored, so the column range stays inside
        // the rectangle's X extent.
        int start = view.getXAxis().roundIndexFloat((float) rectangle2D.getMinX());
        int end = view.getXAxis().floorIndexFloat((float) rectangle2D.getMaxX());
        return SampleViewer.resample(view, 4096, provider, product.getSampleType(), new Range2(rectangle2D.getMinY(), rectangle2D.getMaxY()), new RangeFilter(start, end));
    }

    /**
     * Paints one pixel per sample: the X series gives the columns and the Y series the rows, and
     * only pixels inside the shape keep a non-zero alpha.
     */
    private static BufferedImage renderImage(VolumeProduct product, SampleView view, Shape shape, Series xSeries, Series ySeries) {
        boolean debug = ViewModelBase.debugFlag;
        int width = xSeries.size();
        int height = ySeries.size();
        double xStep = xSeries.getStep();
        double yStep = ySeries.getStep();
        double sampleX = xSeries.getStart();
        double sampleY = ySeries.getStart();
        BufferedImage image = TextPainter.createImage(width, height);
        Graphics2D graphics = image.createGraphics();
        GraphicsUtils.applyRenderingHints(graphics);
        // Scaling by the inverse steps and then translating by the series starts maps space
        // coordinates onto pixel indices, so the shape fills exactly the samples it covers.
        graphics.scale(1.0 / xStep, 1.0 / yStep);
        graphics.translate(-sampleX, -sampleY);
        graphics.setColor(Color.WHITE);
        graphics.fill(shape);
        WritableRaster raster = image.getRaster();
        ByteColorMap colourMap = product.getColourMap();
        FunctionFactories sampleType = product.getSampleType();
        int[] pixels = new int[1];
        double sampleX1 = sampleX;
        // Column i of the image reads sample index + i of the view, starting at the view index of
        // the first X sample, clamped.
        int index = view.getXAxis().doubleIndexClamped(sampleX1);
        for (int i = 0; i < width; i++) {
            Grid2D grid = (Grid2D) view.getSample(index + i);
            if (grid != null) {
                // Each column's grid is copied before it is turned into an evaluable function of
                // Y.
                Evaluable evaluable = sampleType.toFunction(grid.copy());
                sampleX1 += xStep;
                if (evaluable != null) {
                    double sampleY1 = sampleY;
                    for (int j = 0; j < height; j++) {
                        float evaluate = evaluable.evaluate((float) sampleY1);
                        sampleY1 += yStep;
                        int rgb = colourMap.getRGB(evaluate);
                        raster.getDataElements(i, j, pixels);
                        int originalAlpha = pixels[0];
                        // keep the alpha of the filled shape as mask, take the colour from the map
                        pixels[0] = (originalAlpha & 0xFF000000) | (rgb & 0x00FFFFFF);
                        raster.setDataElements(i, j, pixels);
                        if (debug) break;
                    }
                }
            }
            if (debug) break;
        }
        return image;
    }

    /**
     * Builds the texture and packed sample buffer first, then the handle and the derived values,
     * and registers with the view last.
     */
    public SliceView(BaseViewer view, SeismicSelectionModel container, VolumeProduct product, BufferedImage image, Shape shape, AxisSpec source, DataVolume volume, DataVolume volume2) {
        this.view = view;
        this.container = container;
        this.product = product;
        this.image = image;
        this.axis = view.getCurrentMode();
        this.items = Collections.unmodifiableList(new ArrayList(((Collection) container.points.getValue())));
        Point2D origin = source.transformPointF(0.0F, 0.0F);
        this.originX = origin.getX();
        this.originY = origin.getY();
        // The pixel data is copied into a new premultiplied ARGB image of the same size, which
        // backs the texture.
        BufferedImage real = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB_PRE);
        real.setData(image.getRaster());
        this.texture = new TextureData(0, 0, false, real);
        // Packs the sampled volume together with the shape-masked volume into one buffer for the
        // tile texture grid.
        ByteBuffer samples = TileTextureGrid.packSamples(volume, new DataVolume[] {volume2});
        this.buffer = samples;
        this.columns = volume.getColumns();
        this.rows = volume.getRows();
        this.range = volume.getBounds();
        // The handle starts at the transformed origin, so its initial offset from originX and
        // originY is zero.
        this.handle = new ShapeHitTester(this, strings[0], V.v(originX, originY), view, shape);
        RangeProvider range = source.getTarget();
        // The screen value follows the handle through PointMapper; outline, label source and
        // samples are all derived from it.
        ValueWrapper screen = Thunk.defaultOptions().mapWith(handle, new PointMapper(this, range));
        this.bounds = screen;
        this.outline = Thunk.defaultOptions().mapWith(screen, new ShapeProjector(this, shape));
        this.labelSource = Thunk.defaultOptions().mapWith(screen, new PointTransformFunction(this));
        this.samples = screen.map(new TransformFunction(this, source));
        this.changeListener = labelSource.map(createLabelFunction());
        // The mapped value is cast to ChangeListener, so that mapping must yield an object
        // implementing it.
        view.addChangeListener((ChangeListener) changeListener);
    }

    /**
     * X and Y become a plane position and Z a value in this layer's current mode; the viewer then
     * converts that point to screen coordinates.
     */
    public Point2D toScreenPoint(Point3D point) {
        PlanePoint pos = PlanePoint.of(point.getX(), point.getY());
        ValueSource val = ValueSource.create(axis, point.getZ());
        KeyedSurveyMap point2 = new KeyedSurveyMap(pos, null, val);
        return view.toPoint2D(point2);
    }

    public boolean contains3(Point2D point) {
        // A null point gives false; otherwise the point is tested against the current outline
        // value.
        return point != null && ((Shape) outline.getValue()).contains(point);
    }

    public Action createMenuAction() {
        return new ActionAdapter(this, strings[1]);
    }

    /**
     * Reverses both registrations made by attach.
     */
    public void detach() {
        view.removeLayer(this);
        container.removeListener(this);
    }

    /**
     * The viewer argument is not used; each call returns a new extractor.
     */
    public static F createLeftFunction(BaseViewer viewer) {
        return new TagLabelExtractor();
    }

    public static F createRightFunction(BaseViewer viewer) {
        return new DatasetFunction();
    }

    /**
     * The viewer must be in the same mode as this layer. Trace-list, sample and seismic models
     * then also need the identical model the selection holds for them; a viewer of any other type
     * matches on mode alone. The instanceof checks run in order, and the first one that matches
     * decides.
     */
    public boolean matches(BaseViewer other) {
        if (other.getCurrentMode() != axis) return false;
        if (other instanceof TraceListModel) {
            TraceListModel traceListModel = (TraceListModel) other;
            return traceListModel.modelHolder.getValue() == container.arbitraryLine.getValue();
        } else if (other instanceof SampleModel) {
            SampleModel sampleModel = (SampleModel) other;
            return sampleModel.line.getValue() == container.line2D.getValue();
        } else if (other instanceof AbstractSeismicModel) {
            AbstractSeismicModel seismicModel = (AbstractSeismicModel) other;
            return seismicModel.sourceRef.getValue() == container.view.getValue();
        }
        return true;
    }

    private F createLabelFunction() {
        return new PointListMapper(this);
    }

    /**
     * Appends to points the 3D position of every crossing strictly between the two X values, then
     * the position of point2, skipping any that the viewer cannot resolve. It returns point2, so a
     * caller can chain segments.
     */
    protected Point2D collectCrossings(Point2D point, Point2D point2, List points, List crossings) {
        boolean debug = ViewModelBase.debugFlag;
        if (crossings != null && !crossings.isEmpty()) {
            double x1 = point.getX();
            double x2 = point2.getX();
            if (x1 > x2) {
                // Reverses a copy, so the caller's list is left as it is while points are still
                // added in travel order.
                crossings = new ArrayList(crossings);
                Collections.reverse(crossings);
            }
            double min = Math.min(x1, x2);
            double max = Math.max(x1, x2);
            double y1 = point.getY();
            double y2 = point2.getY();
            for (Iterator iter = crossings.iterator(); iter.hasNext(); ) {
                double next = ((Double) iter.next()).doubleValue();
                // only crossings strictly between the two end points
                if (min < next && max > next) {
                    // Example: with X running from 0 to 10 and crossings 5, 10 and 12, only 5 is
                    // used; its Y is remapped from the X span onto the Y span.
                    double y = Interpolations.remap(next, x1, x2, y1, y2);
                    Point3D point3D = view.getCoordinates(next, y);
                    if (point3D != null) {
                        points.add(point3D);
                    }
                }
                if (debug) break;
            }
        }
        Point3D point3D = view.fromPoint(point2);
        if (point3D != null) points.add(point3D);
        return point2;
    }

    /**
     * Example: a handle offset of (12, 7) with origin (10, 5) gives a translation of (2, 2).
     */
    protected AffineTransform createTranslation(V2 offset) {
        return AffineTransform.getTranslateInstance((Double) offset._1() - originX, (Double) offset._2() - originY);
    }

    /** The slice views of a list that lie over the given view. */
    public static F getItems(BaseViewer viewer) {
        return list -> {
            List out = new ArrayList();
            // Compares viewers by identity and skips elements that are not slice views.
            for (Object o : (List) list) if (o instanceof SliceView && ((SliceView) o).view == viewer) out.add(o);
            return out;
        };
    }

    static List getItems(SliceView view) {
        // Returns the snapshot taken at construction.
        return view.items;
    }

    /**
     * Only a one-character input has its character XORed; any other length passes through
     * unchanged.
     */
    private static char[] toXorChars(String src) {
        char[] chars = src.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x53;
        }
        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its position modulo 5, then interns the
     * string.
     */
    private static String xorDecode(char[] encoded) {
        for (int i = 0, len = encoded.length; i < len; i++) {
            int xor;
            switch (i % 5) {
                case 0:
                    xor = 0x4a;
                    break;
                case 1:
                    xor = 0x31;
                    break;
                case 2:
                    xor = 0x35;
                    break;
                case 3:
                    xor = 0x32;
                    break;
                default:
                    xor = 0x53;
                    break;
            }
            encoded[i] = (char) (encoded[i] ^ xor);
        }
        return new String(encoded).intern();
    }

}
