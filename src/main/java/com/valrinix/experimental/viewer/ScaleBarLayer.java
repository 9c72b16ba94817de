/*
 * Renders a scale bar into a cached image and paints it at a place chosen by the axis order.
 * renderScaleBar builds the image lazily from the primary axis's inverse scale, the selected
 * length unit and a label font. The image is then reused until a unit, axis scale or axis range
 * change reaches invalidateCache through ScaleBarChangeListener. The caption and alignment holders
 * use the inherited sourceListener instead, so toggling them repaints without rebuilding the
 * image.
 */
package com.valrinix.experimental.viewer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.event.ChangeListener;

import com.valrinix.experimental.viewer.model.AxisOrder;
import com.valrinix.experimental.viewer.model.LengthUnit;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.GraphicsUtils;
import com.valrinix.viz.AxisScale;
import com.valrinix.viz.TextPainter;

public class ScaleBarLayer extends AbstractRectangleBinding {

    /**
     * Pixel budget the tick count is derived from; the finished bar can be longer when the count
     * is clamped up to its minimum of 3.
     */
    private static int maxWidthPx = 350;
    /**
     * Height of the filled band. labelGap is how far tick lines rise above the band before the
     * labels start.
     */
    private static double tickLength = 5.0;
    private static double labelGap = 5.0;

    private final ViewModelBase layerModel;
    private final ValueWrapper visibleFlag;
    private final ValueWrapper transformSource;
    private final ValueWrapper unitSource;
    /**
     * Tick labels use this 9-point plain font; the unit name uses a bold font one point larger
     * derived from it.
     */
    private final ValueWrapper labelFont = new ObservableValue(null, new Font(fontFamily, Font.PLAIN, 9));

    /**
     * Null means stale; the next paint rebuilds it.
     */
    private BufferedImage cachedImage = null;
    protected final ChangeListener repaintListener = new ScaleBarChangeListener(this);

    public ScaleBarLayer(ViewModelBase model_) {
        super(model_.primaryAxisRange);
        layerModel = model_;
        visibleFlag = model_.captionHolder;
        transformSource = model_.labelAlignment;
        unitSource = model_.distanceUnitValue;
        // Visibility and alignment do not change the image's content, so they only trigger the
        // inherited repaint path without clearing the cache.
        visibleFlag.addChangeListenerFirst(sourceListener);
        transformSource.addChangeListenerFirst(sourceListener);
        unitSource.addChangeListenerFirst(repaintListener);
        model_.primaryAxis().scale.addChangeListener(repaintListener);
        model_.primaryAxis().range.addChangeListener(repaintListener);
    }

    /**
     * The cache is cleared before update() so the paint that follows renders a fresh image.
     */
    private void invalidateCache() {
        cachedImage = null;
        update();
    }

    private BufferedImage getCachedImage() {
        if (cachedImage == null) {
            cachedImage = renderScaleBar();
        }
        return cachedImage;
    }

    /**
     * Multiplies unitLength, so a subclass can override it to rescale every pixel distance on the
     * bar.
     */
    protected double getScaleFactor() {
        return 1;
    }

    private BufferedImage renderScaleBar() {
        boolean debugMode = ViewerFlags.DEBUG_MODE;
        final double allowWpx = 100;
        final double reqMinPx = 25;
        final double minTickPx = 3;
        final double maxTickPx = 10;
        // Everything below treats unitLength times scale as the pixel length of one tick step.
        final double unitLength = Math.abs(layerModel.primaryAxis().getInverseScale()) * getScaleFactor() * ((LengthUnit) unitSource.getValue()).getLengthInMetres();

        // The two loops leave scale at the smallest power of ten for which one tick step is at
        // least maxWidthPx/reqMinPx = 14 px. For example, with unitLength 0.5 the first loop keeps
        // 1 and the second climbs 1→10→100, giving a 50 px step.
        double scale = 1.0;
        while (scale > maxWidthPx / (allowWpx * unitLength)) {
            scale /= 10;
            if (debugMode)
                break;
        }

        while (scale < maxWidthPx / (reqMinPx * unitLength)) {
            scale *= 10;
            if (debugMode)
                break;
        }

        // Number of steps is the pixel budget divided by one step, truncated and clamped to 3..10.
        // With a 50 px step, 350/50 gives 7 ticks and a 350 px bar.
        int iTicks = (int) Math.min(Math.max(maxWidthPx / (unitLength * scale), minTickPx), maxTickPx);

        final Font font = (Font) labelFont.getValue();

        String scaleString = AxisScale.formatTick(iTicks * scale, scale);
        FontRenderContext frc = new FontRenderContext(null, true, true);
        Rectangle2D scaleBound = font.getStringBounds(scaleString, frc);
        // If the widest label, taken at the last tick and padded by 30%, would not fit in one
        // step, the step grows fivefold once and the ticks and label are recomputed. For example,
        // a 20 px label gives 26 px, which exceeds a 14 px step, so the step becomes 70 px and
        // 350/70 gives 5 ticks.
        if (scaleBound.getWidth() * 1.3 > unitLength * scale) {
            scale *= 5;
            iTicks = (int) Math.min(Math.max(maxWidthPx / (unitLength * scale), minTickPx), maxTickPx);
            scaleString = AxisScale.formatTick(iTicks * scale, scale);
            scaleBound = font.getStringBounds(scaleString, frc);
        }

        double lengthPx = unitLength * scale * iTicks;

        Font bigFont = font.deriveFont(Font.BOLD, font.getSize() + 1);

        String unitString = ((LengthUnit) unitSource.getValue()).toString();
        Rectangle2D unitBound = bigFont.getStringBounds(unitString, frc);

        // Width is the bar plus one full label width, which covers the half-label overhang at each
        // end, plus an 8 px margin. Height stacks the label, the band, the gap and the unit name.
        final int imgWidth = (int) (8 + lengthPx + scaleBound.getWidth());
        final int imgHeight = (int) (scaleBound.getHeight() + tickLength + labelGap + unitBound.getHeight());
        BufferedImage image = TextPainter.createImage(imgWidth, imgHeight);
        Graphics2D graphics = image.createGraphics();
        GraphicsUtils.applyRenderingHints(graphics);
        final Rectangle bounds = image.getRaster().getBounds();
        graphics.setColor(new Color(1f, 1f, 1f, 0.75f));
        graphics.fill(bounds);
        graphics.setColor(Color.BLACK);
        // Moves the origin so the unit name is centred horizontally with its descent touching the
        // bottom edge.
        graphics.translate(bounds.getCenterX() - unitBound.getWidth() / 2.0, imgHeight - unitBound.getMaxY());
        graphics.setFont(bigFont);
        graphics.drawString(unitString, 0, 0);
        // Moves the origin to the left end of the bar, centred in the image, and up by the unit
        // text's ascent to sit just above the name.
        graphics.translate(unitBound.getWidth() / 2.0 - lengthPx / 2, unitBound.getMinY());
        // filled blocks for alternate fifths of the first unit
        final double pxInQuad = unitLength * scale / 5;
        final Rectangle2D.Double smallQuad = new Rectangle2D.Double(0, -tickLength, pxInQuad, tickLength);
        // Fills fifths 0, 2 and 4 of the first step, giving an alternating pattern inside it.
        for (int i = 0; i < 3; i++) {
            double s = i * pxInQuad * 2;
            graphics.translate(s, 0);
            graphics.fill(smallQuad);
            graphics.translate(-s, 0);
            if (debugMode)
                break;
        }
        // filled blocks for alternate whole units
        final Rectangle2D.Double bigQuad = new Rectangle2D.Double(0, -tickLength, unitLength * scale, tickLength);
        // Starts at 2 so the subdivided first step is left alone, then fills every other whole
        // step.
        for (int i = 2; i < iTicks; i += 2) {
            double s = i * (unitLength * scale);
            graphics.translate(s, 0);
            graphics.fill(bigQuad);
            graphics.translate(-s, 0);
            if (debugMode)
                break;
        }
        // outline and tick lines
        final Path2D.Double path2D = new Path2D.Double();
        path2D.moveTo(0, 0);
        path2D.lineTo(lengthPx - 1, 0);
        path2D.moveTo(0, -tickLength);
        path2D.lineTo(lengthPx - 1, -tickLength);
        // Draws iTicks + 1 tick lines, one at each step boundary including both ends, rising
        // labelGap above the band.
        for (int i = 0; i <= iTicks; i++) {
            final double pos = i * unitLength * scale;
            path2D.moveTo(pos, 0);
            path2D.lineTo(pos, -(tickLength + labelGap));
            if (debugMode)
                break;
        }
        graphics.draw(path2D);
        // labels
        graphics.setFont(font);
        final FontMetrics fontMetrics = graphics.getFontMetrics();
        // Moves the origin to the label baseline, above the top of the tick lines.
        graphics.translate(0, -(tickLength + labelGap + scaleBound.getMaxY()));
        // Each label is centred on its tick: the origin moves back half its width, and after
        // drawing it advances half the width plus one step. The last label moves back a further
        // half width so it ends at its tick and stays inside the image.
        for (int i = 0; i <= iTicks; i++) {
            final String ticks = AxisScale.formatTick(Math.abs(i) * scale, scale);
            final double halfWidth = fontMetrics.getStringBounds(ticks, graphics).getWidth() / 2;
            graphics.translate(-halfWidth, 0);
            if (i == iTicks)
                graphics.translate(-halfWidth, 0);
            graphics.drawString(ticks, 0, 0);
            graphics.translate(halfWidth + unitLength * scale, 0);
            if (debugMode)
                break;
        }

        graphics.dispose();

        return image;
    }

    @Override
    public void paint(Graphics2D graphics, Rectangle rectangle) {
        // Returns before the image is built, so the cache fills only while the bar is shown.
        if (!((Boolean) visibleFlag.getValue()))
            return;
        final Rectangle rect = (Rectangle) source.getValue();
        if (rect == null)
            return;
        final BufferedImage image = getCachedImage();
        final AxisOrder order = (AxisOrder) transformSource.getValue();
        // The AxisOrder chooses the transform that places the image within the bound rectangle.
        graphics.drawRenderedImage(image, order.getTransform(rect, image));
    }

    /**
     * Static entry point used by ScaleBarChangeListener.
     */
    static void onModelChanged(ScaleBarLayer layer) {
        layer.invalidateCache();
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length ==  1) chars[0] = (char) (119 ^ chars[0]);
        return chars;
    }

    private static String fromXorChars(char[] chars) {
        for (int i = 0, length = chars.length; i < length; i++)
            chars[i] = (char) (chars[i] ^ (char) (
                    switch (i % 5) {
                        case 0 : yield 52;
                        case 1 : yield 54;
                        case 2 : yield 53;
                        case 3 : yield 42;
                        default : yield 119;
                    }));
        return new String(chars).intern();
    }

    private static String fontFamily = fromXorChars(toXorChars(""));
}
