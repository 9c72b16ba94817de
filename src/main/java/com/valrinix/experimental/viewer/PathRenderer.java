/*
 * Turns one trace of samples into wiggle-style shapes and paints them. The constructor walks the
 * grid once and clamps each value to the model's height-to-width range. From those values it
 * builds a polyline through the samples (path) and a list of PathBuilder areas between the
 * baseline and the curve. Each area is closed off at a NaN gap or where the curve crosses zero,
 * and is started with the sign of its first value. When the overlay is visible, both the polyline
 * and the areas are mirrored. The paint methods fill the areas and stroke the polyline, scaled on
 * x by thickness over the largest absolute range; only the gradient caches change after
 * construction.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.earth.seismic.ui.ClipMode;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.viewer.model.ViewerModel;
import com.valrinix.util.Colors;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PathRenderer {

    /**
     * Polyline through every drawn sample, with x holding the clamped value and y the coordinate;
     * after a NaN gap it restarts with moveTo.
     */
    private final GeneralPath path;
    /**
     * PathBuilder areas in the order they were closed; fillSegments reads the list but never
     * changes it.
     */
    private final List segments;
    private final ViewerModel model;
    /**
     * Left at its default of zero, so both gradients start at x = 0.
     */
    private double gradientOffset;
    /**
     * Built on first use for builders that report isClosed(), then reused, so later color changes
     * do not reach this instance.
     */
    private Paint positiveGradient;
    private Paint negativeGradient;

    /**
     * Covers the whole grid; the max of grid.size() is later cut to the last index.
     */
    public PathRenderer(Grid2D grid, ViewerModel viewModel) {this(grid, 0, grid.size(), viewModel);}

    /**
     * ViewerFlags.cancelled is read once here; when it is set, the leading-NaN skip and the main
     * loop each stop after one step.
     */
    public PathRenderer(Grid2D grid, int min, int max, ViewerModel viewModel) {
        boolean cancel = ViewerFlags.cancelled;
        model = viewModel;
        path = new GeneralPath();
        segments = new ArrayList();
        int size = grid.size();
        int first = 0;
        // The baseline x: zero while the model is visible, otherwise the clamped lower bound
        // (getHeight).
        float startX = (float) (viewModel.isVisible() ? 0.0 : viewModel.getHeight());
        // skip leading samples without a value
        while (first < size && Double.isNaN(grid.getDouble(first))) {
            first++;
            if (cancel)
                break;
        }

        // Narrows the range to valid samples. Example: size 10, three leading NaNs, min 0, max 10
        // gives indices 3..9. An empty range returns with path and segments both empty.
        min = Math.max(first, min);
        max = Math.min(max, grid.size() - 1);
        if (min > max)
            return;
        float startCoordinate = (float) grid.getBase().coordinateAt(min);
        float startValue = clampedValue(grid, min);
        // The flag records whether the area starts above zero; choosePaint and fillSegments later
        // split areas by isClosed().
        PathBuilder builder = new PathBuilder(startValue > 0.0F);
        // The area starts on the baseline and steps out to the first value, while the polyline
        // starts directly at that value.
        builder.moveTo(startX, startCoordinate);
        builder.lineTo(startValue, startCoordinate);
        path.moveTo(startValue, startCoordinate);
        float previousCoordinate = startCoordinate;
        float previousValue = startValue;
        for (int index = min + 1; index <= max; index++) {
            float coordinate = (float) grid.getBase().coordinateAt(index);
            float clamped = clampedValue(grid, index);
            if (builder != null) {
                // A NaN ends the current area by returning to the baseline at the last valid
                // coordinate; later samples stay skipped until the check below starts a new area.
                if (Double.isNaN(clamped)) {
                    builder.lineTo(startX, previousCoordinate);
                    builder.closePath();
                    segments.add(builder);
                    builder = null;
                }
                else {
                    // At a sign change the area is closed on the baseline at the interpolated zero
                    // coordinate, and a new area with the new sign opens there, so no area
                    // straddles zero.
                    if (signsDiffer(clamped, previousValue)) {
                        float zeroX = interpolate(previousValue, previousCoordinate, clamped, coordinate);
                        builder.lineTo(startX, zeroX);
                        builder.closePath();
                        segments.add(builder);
                        builder = new PathBuilder(clamped > 0.0F);
                        builder.moveTo(startX, zeroX);
                    }
                    builder.lineTo(clamped, coordinate);
                    path.lineTo(clamped, coordinate);
                }
            }
            // Starts a fresh area after a NaN gap, or on every step once cancel is set, at the
            // first non-NaN sample; the polyline uses moveTo so the gap stays open.
            if ((builder == null || cancel) && !Double.isNaN(clamped)) {
                builder = new PathBuilder(clamped > 0.0F);
                builder.moveTo(startX, coordinate);
                builder.lineTo(clamped, coordinate);
                path.moveTo(clamped, coordinate);
            }
            previousValue = clamped;
            previousCoordinate = coordinate;
            if (cancel)
                break;
        }

        // Closes the last open area back to the baseline so that fill gets a closed shape.
        if (builder != null) {
            builder.lineTo(startX, previousCoordinate);
            builder.closePath();
            segments.add(builder);
        }
        if ((Boolean) model.overlayModel.visible.getValue()) {
            double offset = 0.0D;
            if (!model.isVisible())
                offset = model.getWidth() - model.getHeight();
            // mirror all paths around the start line
            AffineTransform affinetransform = new AffineTransform();
            // Maps x to 2*startX + offset - x. Visible model: x becomes -x. Otherwise startX =
            // height and the result is height + width - x, which swaps the clamp bounds: a value
            // at width lands on height.
            affinetransform.translate(startX + offset, 0.0D);
            affinetransform.scale(-1D, 1.0D);
            affinetransform.translate(-startX, 0.0D);

            for (Iterator iterator = segments.iterator(); iterator.hasNext(); ) {
                PathBuilder segment = (PathBuilder) iterator.next();
                segment.getPath().transform(affinetransform);
                if (cancel)
                    break;
            }

            path.transform(affinetransform);
        }
    }

    /**
     * Example: width 4, height -2 gives 4, so a sample at the range edge is drawn at x = 1 before
     * thickness is applied.
     */
    private double maxAbsRange() {
        return Math.max(Math.abs(model.getWidth()), Math.abs(model.getHeight()));
    }

    public void paint(Graphics2D g) {
        paintWithComposite(g, true);
    }

    public void drawBorder(Graphics2D g) {
        drawOutline(g);
    }

    public void fillBody(Graphics2D g) {
        fillSegments(g, false);
    }

    /**
     * Fills before stroking, so the outline stays on top of the areas.
     */
    public void paintWithComposite(Graphics2D g, boolean doComposite) {
        fillSegments(g, doComposite);
        drawOutline(g);
    }

    public void fillSegments(Graphics2D g, boolean doComposite) {
        boolean cancel = ViewerFlags.cancelled;
        // Works on a copy so that scale, composite and paint do not leak into the caller's
        // graphics.
        Graphics2D graphics = (Graphics2D) g.create();
        try {
            graphics.scale(1.0D / maxAbsRange(), 1.0D);
            graphics.scale((Double) model.overlayModel.thickness.getValue(), 1.0D);
            if (doComposite)
                graphics.setComposite(
                        AlphaComposite.getInstance(3, model.getOpacity()));
            // The first pass fills areas whose isClosed() is false and the second pass those whose
            // isClosed() is true; which style gates each pass swaps while the overlay is visible,
            // matching the swap in choosePaint.
            ClipMode besideclipMode = null;
            if ((Boolean) model.overlayModel.visible.getValue())
                besideclipMode = (ClipMode) model.overlayModel.lineStyle.getValue();
            else
                besideclipMode = (ClipMode) model.overlayModel.fillStyle.getValue();
            if (besideclipMode != ClipMode.NONE) {
                Iterator iterator = getSegments().iterator();
                do {
                    if (!iterator.hasNext())
                        break;
                    PathBuilder openBuilder = (PathBuilder) iterator.next();
                    if (!openBuilder.isClosed() || cancel) {
                        GeneralPath openPath = openBuilder.getPath();
                        Paint paint = choosePaint(openBuilder);
                        if (paint != null) {
                            graphics.setPaint(paint);
                            graphics.fill(openPath);
                        }
                        if (cancel)
                            break;
                    }
                }
                while (true);
            }
            ClipMode clipmode = null;
            if ((Boolean) model.overlayModel.visible.getValue())
                clipmode = (ClipMode) model.overlayModel.fillStyle.getValue();
            else
                clipmode = (ClipMode) model.overlayModel.lineStyle.getValue();
            if (clipmode != ClipMode.NONE) {
                Iterator closedIterator = getSegments().iterator();
                while (closedIterator.hasNext()) {
                    PathBuilder closedBuilder = (PathBuilder) closedIterator.next();
                    GeneralPath closedPath = closedBuilder.getPath();
                    if (closedBuilder.isClosed() || cancel) {
                        Paint closedPaint = choosePaint(closedBuilder);
                        if (closedPaint != null) {
                            graphics.setPaint(closedPaint);
                            graphics.fill(closedPath);
                        }
                        if (cancel)
                            break;
                    }
                }
            }
        } finally {
            graphics.dispose();
        }
    }

    /**
     * Strokes the polyline in the outline color at the width given by the offset property.
     */
    public void drawOutline(Graphics2D g) {
        drawPathStroke(g, (Color) model.overlayModel.outlineColor.getValue());
    }

    public void drawPathStroke(Graphics2D g, Color color) {
        Graphics2D copy = (Graphics2D) g.create();
        try {
            copy.scale(1.0D / maxAbsRange(), 1.0D);
            copy.scale((Double) model.overlayModel.thickness.getValue(), 1.0D);
            AffineTransform viewTransform = copy.getTransform();
            AffineTransform correctedTransform;
            // Example: a thickness of zero makes the scale singular, so nothing is drawn.
            try {
                correctedTransform = viewTransform.createInverse();
            } catch (NoninvertibleTransformException e) {
                return;
            }
            // draw in device space so the stroke width is not scaled
            copy.transform(correctedTransform);
            // Caps and joins 1 and 1 are round.
            copy.setStroke(new BasicStroke(((Float) model.overlayModel.offset.getValue()).floatValue(), 1, 1));
            copy.setColor(color);
            try {
                // The shape is mapped by the full view transform first, so the line follows the
                // scaled curve while keeping its width. Any runtime exception while drawing leaves
                // the outline undrawn.
                Shape outline = viewTransform.createTransformedShape(getPath());
                copy.draw(outline);
            } catch (RuntimeException ignored) { }
        } finally {
            copy.dispose();
        }
    }

    /**
     * An area normally takes the line style and main color when isClosed() is true, otherwise the
     * fill style and highlight color; the visible overlay swaps the two. A missing color falls
     * back to red unless the style is NONE.
     */
    private Paint choosePaint(PathBuilder builder) {
        boolean closed = builder.isClosed();
        if ((Boolean) model.overlayModel.visible.getValue())
            closed = !closed;
        ClipMode mode = closed ? (ClipMode) model.overlayModel.lineStyle.getValue() : (ClipMode) model.overlayModel.fillStyle.getValue();
        Color color = closed ? (Color) model.overlayModel.color.getValue() : (Color) model.overlayModel.highlightColor.getValue();
        if (mode != ClipMode.NONE && color == null)
            color = Color.RED;
        // Fraction used for lightening. Example: maxAbsX 2 against range 4 gives n = 1.0.
        final double n = builder.getMaxAbsX() / maxAbsRange() * 2.0D;
        // FillStyleIndex maps the mode's ordinal to a case; cases 1 and unknown values paint
        // nothing.
        switch (FillStyleIndex.fillStyleIndex[mode.ordinal()]) {
            case 1:
                return null;
            case 2:
                return color;
            case 3:
                return Colors.lighten(color, n);
            case 4:
                return gradientPaint(builder);
            case 5: {
                Color lightened = Colors.lighten(color, n);
                Rectangle2D rectangle2d = builder.getPath().getBounds2D();
                // Cyclic vertical gradient from white at the box edge farther from getMaxAbsXY()
                // toward the lightened color at that y.
                double gradientStart = builder.getMaxAbsXY() < rectangle2d.getCenterY() ? rectangle2d.getMaxY() : rectangle2d.getY();
                return new GradientPaint(0.0F, (float) gradientStart, Color.WHITE, 0.0F, builder.getMaxAbsXY(), lightened, true);
            }
            default:
                return null;
        }
    }

    public GeneralPath getPath() {
        return path;
    }

    private List getSegments() {
        return segments;
    }

    /**
     * Horizontal gradient from white at the offset to the color one full range away, to the right
     * for isClosed() areas and to the left otherwise. A null color returns null and caches
     * nothing, so a later call retries.
     */
    private Paint gradientPaint(PathBuilder builder) {
        double range = maxAbsRange();
        if (builder.isClosed()) {
            if (positiveGradient == null) {
                Color positiveColor = (Color) model.overlayModel.color.getValue();
                if (positiveColor == null)
                    return null;
                positiveGradient = new GradientPaint((float) gradientOffset, 0.0F, Color.WHITE, (float) (gradientOffset + range), 0.0F, positiveColor);
            }
            return positiveGradient;
        }
        if (negativeGradient == null) {
            Color negativeColor = (Color) model.overlayModel.highlightColor.getValue();
            if (negativeColor == null)
                return null;
            negativeGradient = new GradientPaint((float) gradientOffset, 0.0F, Color.WHITE, (float) (gradientOffset - range), 0.0F, negativeColor);
        }
        return negativeGradient;
    }

    // Coordinate at which the line between two samples crosses zero.
    private float interpolate(float previousValue, float previousCoordinate, float value, float coordinate) {
        // Linear zero crossing. Example: -2 at coordinate 10 and 2 at coordinate 14 gives 10 + 2 *
        // (4 / 4) = 12.
        return previousCoordinate + (0.0F - previousValue) * ((coordinate - previousCoordinate) / (value - previousValue));
    }

    private boolean signsDiffer(float value, float other) {
        // Zero counts as not positive, so going from 0 to 1 is a sign change and going from 0 to
        // -1 is not.
        return value > 0.0F != other > 0.0F;
    }

    private float clampedValue(Grid2D grid, int index) {
        double value = grid.getDouble(index);
        if (!Double.isNaN(value))
            value = Math.min(Math.max(value, model.getHeight()), model.getWidth());
        return (float) value;
    }

}
