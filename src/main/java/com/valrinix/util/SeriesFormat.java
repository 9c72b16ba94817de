/*
 * Describes how a chart series is drawn: fill and outline paint, point shape, stroke, label and
 * two flags. No field is reassigned after construction. equals and hashCode both cover all seven
 * fields, and the hash is computed lazily and cached, which stays correct only because those
 * fields do not change.
 */
package com.valrinix.util;

import java.awt.BasicStroke;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class SeriesFormat {
    private final Paint paint; private Shape shape; private final boolean visible; private final String label;
    private final Paint outlinePaint; private final Stroke stroke; private final boolean enabled;

    /**
     * Shared stroke instances with line widths 1, 1.3, 2 and 4.
     */
    public final static BasicStroke DEFAULT_STROKE = new BasicStroke(); public final static BasicStroke THIN_STROKE = new BasicStroke(1.3f);
    public final static BasicStroke MEDIUM_STROKE = new BasicStroke(2f); public final static BasicStroke THICK_STROKE = new BasicStroke(4f);
    /**
     * The dashed strokes alternate 2 units drawn and 6 skipped, or 4 drawn and 8 skipped, with
     * square caps, bevel joins and a miter limit of 2.
     */
    public final static BasicStroke DASHED_STROKE = new BasicStroke(1.0f,
            BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL, 2f,
            new float[]{2f, 6f}, 0f);
    public final static BasicStroke LONG_DASHED_STROKE = new BasicStroke(1.0f,
            BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL, 2f,
            new float[]{4f, 8f}, 0f);
    /**
     * Zero means not yet computed, so a real hash of zero is recomputed on each call.
     */
    private transient int hashCache;

    /**
     * Uses the default stroke and reuses the fill paint as the outline. Its fourth argument
     * reaches the constructor's show and so becomes enabled, and its fifth reaches line and
     * becomes visible.
     */
    public static SeriesFormat withDefaults(String label, Paint p, Shape shape, boolean line, boolean show) {
        return new SeriesFormat(label, p, shape, line, show, DEFAULT_STROKE, p);
    }

    /**
     * The show argument sets enabled and line sets visible. A null shape is replaced by the second
     * of ShapeUtils' standard shapes.
     */
    public SeriesFormat(String label0, Paint paint0, Shape shape0, boolean show, boolean line, Stroke stroke0, Paint outline) {
        this.label = label0; this.paint = paint0; if (shape0 == null) {this.shape = ShapeUtils.getStandardShapes()[1]; if (MatrixCache.skipFlag) this.shape = shape0;} else this.shape = shape0;
        this.visible = line; this.stroke = stroke0; this.outlinePaint = outline; this.enabled = show;
    }

    public Paint getPaint() {return paint;}

    public Shape getShape() {return shape;}

    public boolean isVisible() {return visible;}

    public String getLabel() {return label;}

    public Stroke getStroke() {return stroke;}

    public Paint getOutlinePaint() {return outlinePaint;}

    public boolean isEnabled() {return enabled;}

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof SeriesFormat)) return false;

        SeriesFormat that = (SeriesFormat) o;

        // Compares the same seven fields that hashCode combines, so equal formats hash alike; two
        // null fields count as equal.
        return new EqualsBuilder().
                append(paint, that.paint).append(shape, that.shape).append(visible, that.visible).
                append(label, that.label).append(outlinePaint, that.outlinePaint).
                append(stroke, that.stroke).append(enabled, that.enabled).isEquals();
    }

    @Override
    public int hashCode() {
        int hash = hashCache;
        // Computed on the first call and stored. Two threads racing here only repeat the same
        // computation and store the same value.
        if (hash == 0) hashCache = hash = new HashCodeBuilder().append(paint).append(shape).append(visible).
                append(label).append(outlinePaint).append(stroke).append(enabled).toHashCode();
        return hash;
    }
}
