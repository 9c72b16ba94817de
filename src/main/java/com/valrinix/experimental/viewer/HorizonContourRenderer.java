package com.valrinix.experimental.viewer;

import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.horizon.ContourPathBuilder;
import com.valrinix.experimental.horizon.ContourSegment;
import com.valrinix.experimental.horizon.ContourTracer;
import com.valrinix.experimental.horizon.SegmentChain;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.InterpolationMethod;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.interpolation.SharedBuffers;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel;
import com.valrinix.experimental.viewer.model.horizon.HorizonAttribute;
import com.valrinix.util.Observable2;
import com.valrinix.util.TextFormats;
import com.valrinix.util.WrappedInterruptedException;
import com.valrinix.util.ui.GraphicsUtils;
import com.valrinix.viz.TextPainter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;

/**
 * Draws contour lines of a horizon attribute, with optional value labels,
 * into a raster.
 */
public class HorizonContourRenderer extends AbstractHorizonAttribute implements RasterPainter {

    private static final int maxIterations;

    private static final Font labelFont, boldLabelFont;

    private static String decodedText;

    static {
        maxIterations = 1000;
        decodedText = fromXorChars(toXorChars(""));
        labelFont = new Font(fromXorChars(toXorChars("")), Font.PLAIN,  9);
        boldLabelFont = new Font(fromXorChars(toXorChars("")), Font.BOLD, 9);
    }

    public HorizonContourRenderer(AbstractHorizonModel horizonModel, ViewerSettings settings) {
        super(settings, horizonModel);

        this.attachSources(new Observable2[]{
                horizonModel.unitsProperty,
                settings.inlineSetting,
                settings.crosslineSetting,
                settings.minValue,
                settings.maxValue,
                settings.titleSetting,
                settings.backgroundColour,
                settings.lineOpacity,
                settings.highlightColour,
                settings.lineWidth,
                settings.showAxes
        });
        this.attachAll(new Observable2[]{
                horizonModel.sampleUpdater,
                settings.showLegend
        });
    }

    @Override
    protected void initialize() {}

    @Override
    public void paintRaster(WritableRaster raster, Rectangle rectangle) {
        final HorizonAttribute attribute = (HorizonAttribute) ((ViewerSettings)this.model).crosslineSetting.getValue();
        final AbstractHorizonModel model = (AbstractHorizonModel)this.horizon;

        DataVolume result = model.computeSlice(attribute, this.valueAt(attribute), InterpolationMethod.Bicubic);
        if (result == null) return;
        Surface surface = FunctionFactories.CONSTANT_Q.toFunction(result);

        final AxisSpec space = new AxisSpec(SharedBuffers.DEFAULT_UNITS, ModelHolder.INSTANCE, ((ViewerSettings)this.model).getSecondaryTransform())
                .compose(model.getCoordinateSystem().getInverse());
        this.drawContours(raster, rectangle, space.transformResult(surface));
    }

    /**
     * Traces isolines for the configured value range and renders them into {@code destinationRaster}.
     *
     * <p>The raster is wrapped in a {@link java.awt.image.BufferedImage} for
     * use with Java2D. Contour paths are drawn with the background colour and
     * line width; the contour level equal to the picked value is drawn with the
     * highlight colour and width instead. Value labels are drawn after all
     * paths when {@code showAxes} is set.</p>
     *
     * @param destinationRaster target raster (modified in place via the image)
     * @param clipRectangle     clip region matching the destination raster bounds
     * @param coverage          surface to contour
     */
    public void drawContours(WritableRaster destinationRaster, Rectangle clipRectangle, Surface coverage) {
        final WritableRaster raster = Raster.createWritableRaster(
                destinationRaster.getSampleModel(), destinationRaster.getDataBuffer(),
                new Point(0, 0)
        );
        final BufferedImage image = new BufferedImage(
                ColorModel.getRGBdefault(), raster, false, null
        );
        final Graphics2D graphics = image.createGraphics();
        this.beginPaint();

        try {
            GraphicsUtils.applyRenderingHints(graphics);
            // The raster is cropped to clipRectangle; contour path coordinates are
            // in full-image units so we translate before drawing.
            graphics.translate(-clipRectangle.x, -clipRectangle.y);
            graphics.setClip(clipRectangle);

            // Sample axes reach 2 px beyond the clip rectangle.
            LinearAxis xAxis = new LinearAxis(SharedBuffers.X_AXIS,
                    clipRectangle.x - 2, clipRectangle.x + clipRectangle.width  + 2,
                    2);
            LinearAxis yAxis = new LinearAxis(SharedBuffers.Y_AXIS,
                    clipRectangle.y - 2, clipRectangle.y + clipRectangle.height + 2,
                    2);

            SeismicUnit unit = ((ViewerSettings)this.model).getSeismicUnit();
            final ScaledSurfaceSampler sampler = new ScaledSurfaceSampler(this, xAxis, yAxis, unit, coverage);

            float maxValue = (Float)((ViewerSettings)this.model).maxValue.getValue();
            float minValue = (Float)((ViewerSettings)this.model).minValue.getValue();
            final float pickedValue = ((ViewerSettings)this.model).titleSetting.getValue() == null ?
                    -2.1474836E9F : (Float) ((ViewerSettings)this.model).titleSetting.getValue();

            ContourTracer tracer = new ContourTracer(sampler, minValue, maxValue, maxIterations);

            final Map<Float, ContourPathBuilder> compiled;
            try {
                compiled = tracer.traceContours();
            }
            catch (CancellationException ce) {
                if ((Boolean)((ViewerSettings)this.model).showLegend.getValue()) {
                    ((ViewerSettings)this.model).showLegend.setValue(false);
                    ((ViewerSettings)this.model).titleText.setValue(decodedText);
                }
                throw new WrappedInterruptedException();
            }

            // First pass: draw the contour paths.
            final Set<Float> keys = compiled.keySet();
            for (final float value : compiled.keySet()) {
                final ContourPathBuilder avgle3 = compiled.get(value);
                if (avgle3 == null) continue;

                final Path2D path = avgle3.toPath();

                if (value == pickedValue) {
                    graphics.setColor((Color) ((ViewerSettings)this.model).highlightColour.getValue());
                    graphics.setStroke(new BasicStroke((Float) ((ViewerSettings)this.model).lineWidth.getValue()));
                } else {
                    graphics.setColor((Color) ((ViewerSettings)this.model).backgroundColour.getValue());
                    graphics.setStroke(new BasicStroke((Float) ((ViewerSettings)this.model).lineOpacity.getValue()));
                }

                graphics.draw(path);
            }

            if ((Boolean)((ViewerSettings)this.model).showAxes.getValue()) {
                // Second pass: overlay labels after all paths so they sit above lines.
                for (final float value : keys) {
                    final ContourPathBuilder avgle3 = compiled.get(value);
                    if (avgle3 == null) continue;

                    if (value == pickedValue) {
                        graphics.setColor((Color) ((ViewerSettings) this.model).highlightColour.getValue());
                        graphics.setFont(boldLabelFont);
                    } else {
                        graphics.setColor((Color) ((ViewerSettings) this.model).backgroundColour.getValue());
                        graphics.setFont(labelFont);
                    }

                    this.drawLabels(graphics, clipRectangle, avgle3, value);
                }
            }
        }
        finally {
            this.endPaint();
            graphics.dispose();
        }
    }

    /**
     * Draws value labels for all disconnected segment chains of a single contour level.
     *
     * @param graphics  target graphics context
     * @param clipBox   clip region
     * @param path      path builder containing all segment chains at this level
     * @param lineValue the contour value (used to format the label text)
     */
    private void drawLabels(Graphics2D graphics, Rectangle clipBox, ContourPathBuilder path, float lineValue) {
        final String text = TextFormats.formatNumber(lineValue);

        final Iterable<SegmentChain> chains = path.getChains();
        for (final SegmentChain chain : chains) {
            this.drawLabel(graphics, clipBox, text, chain);
        }
    }

    /**
     * Finds and draws a single rotated string label on a segment chain.
     *
     * <p>Slides a window about as long as the string width along the chain,
     * keeping positions that stay clear of the clip edges, and picks the one
     * whose stretch is straightest and most horizontal. The string is drawn
     * there, rotated along that stretch.</p>
     *
     * @param graphics target graphics context
     * @param clipBox  clip region whose edges the label keeps clear of
     * @param text     pre-formatted label text
     * @param chain    contour chain on which to place the label
     */
    private void drawLabel(Graphics2D graphics, Rectangle clipBox, String text, SegmentChain chain) {
        final Rectangle2D rect = graphics.getFontMetrics(graphics.getFont()).getStringBounds(text, graphics);
        final double textw = rect.getWidth(), texth = rect.getHeight();
        final double textd = Math.sqrt(textw * textw + texth * texth) / 2.;

        final List<ContourSegment> segments = chain.getSegments();
        if (segments.size() < textw * 2) return;

        double minerror = Double.MAX_VALUE;
        Point2D bestPoint = null;
        double mindip = Math.PI / 2.;
        LinkedList<Point2D> head = new LinkedList<>();
        Point2D midpoint = null;
        LinkedList<Point2D> tail = new LinkedList<>();
        double headW = 0., tailW = 0.;

        final int size = segments.size();
        final int stop = chain.isClosed() ? size * 2 : size;

        Point2D prev = null;
        Point2D start = null;

        for (int s = 0; s < stop; ++s) {
            final Point2D here = segments.get(s % size).getVertex();
            if (here == start) break;

            if (prev == null) {
                midpoint = here;
            }
            else {
                headW += prev.distance(here);
                head.addLast(here);
            }
            prev = here;

            // Trim points off the end of the tail while the span stays wider than the text.
            while (headW + tailW > textw && tail.size() >= 2) {
                final Point2D front = tail.removeLast();
                final Point2D back = tail.getLast();
                final double dlast = front.distance(back);
                if (headW + tailW - dlast < textw) {
                    tail.addLast(front);
                    break;
                }

                tailW -= dlast;
                if (start == null) start = prev;
            }

            // Move points from head to tail until the midpoint sits near the middle of the span.
            while (headW > tailW) {
                final double dfirst = midpoint.distance(head.getFirst());
                if (headW - tailW < dfirst / 2) break;
                headW -= dfirst;
                tailW += dfirst;
                tail.addFirst(midpoint);
                midpoint = head.removeFirst();
            }

            final double total = headW + tailW;
            if (total < textw) continue;
            if (midpoint.getX() - clipBox.getMinX() < textd) continue;
            if (clipBox.getMaxX() - midpoint.getX() < textd) continue;
            if (midpoint.getY() - clipBox.getMinY() < textd) continue;
            if (clipBox.getMaxY() - midpoint.getY() < textd) continue;

            final Point2D pre = tail.getLast();
            final Point2D post = head.getLast();
            // Penalise curved stretches (span longer than its chord) and favour
            // horizontal ones.
            final double error = 1000 * (total - pre.distance(post)) + Math.abs(pre.getY() - post.getY());
            if (error < minerror) {
                minerror = error;
                bestPoint = midpoint;
                mindip = TextPainter.angleBetween(pre, post);
            }
        }

        if (bestPoint != null) {
            TextPainter.drawRotatedString(graphics, text, bestPoint, mindip);
        }
    }

    private static char[] toXorChars(String text) {
        final char[] chars = text.toCharArray();
        if (chars.length == 1) chars[0] ^= 0x3d;
        return chars;
    }

    // XOR-decodes an embedded string in place.
    private static String fromXorChars(char[] chars) {
        for (int index = 0, length = chars.length; length > index; ++index) {
            switch (index % 5) {
                case 0 -> chars[index] ^= 8 * 7;
                case 1 -> chars[index] ^= 69;
                case 2 -> chars[index] ^= 7 * 7;
                case 3 -> chars[index] ^= 8 * 6 + 4;
                default -> chars[index] ^= 10 * 6 + 1;
            }
        }
        return new String(chars).intern();
    }
}
