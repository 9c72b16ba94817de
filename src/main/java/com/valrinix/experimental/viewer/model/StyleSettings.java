package com.valrinix.experimental.viewer.model;


import com.valrinix.earth.seismic.ui.ClipMode;
import java.awt.Color;

/**
 *
 * Display style properties, which can be bound to those of a parent.
 *
 */
public class StyleSettings {

    public final com.valrinix.util.Property thickness;
    public final com.valrinix.util.Property spacing;
    public final com.valrinix.util.Property count;
    public final com.valrinix.util.Property color;
    public final com.valrinix.util.Property offset;
    public final com.valrinix.util.Property lineStyle;
    public final com.valrinix.util.Property outlineColor;
    public final com.valrinix.util.Property fillStyle;
    public final com.valrinix.util.Property highlightColor;
    public final com.valrinix.util.Property visible;
    public final com.valrinix.util.ChainedObservable properties;
    private StyleSettings parent;
    /** Callers name color also volumeListener; opacity is the line width (a Float) the view models read. */
    public final com.valrinix.util.Property volumeListener, opacity = new com.valrinix.util.Property(null, 1f);
    // the properties under the names VolumeSettingsPanel2 edits them by
    public final com.valrinix.util.Property unit, scaleValue, gamma, threshold, iterations, lowerMode, lowerLevel, upperMode, upperLevel, enabled;
    /** spacing (a Double), as the volume views divide their trace width by it. */
    public final com.valrinix.util.Property overlayProperty;
    /** The trace renderer's names: the two fill modes, the fill and line colours, the resample factor (count), the gain
     * (thickness, the amplitude scale), the clip level (spacing), the line width (opacity), the bias (offset) and properties (changes). */
    public final com.valrinix.util.Property fillPositive, fillNegative, fillColor, lineColor, resampleFactor, gain, clipLevel, lineWidth, bias;
    public final com.valrinix.util.ChainedObservable changes;
    /** The two colours the curve presets' style editors show: the line colour (color) and the highlight colour. */
    public final com.valrinix.util.Property primary, secondary;

    public StyleSettings() {
                thickness = new com.valrinix.util.Property(null, 1d);
                spacing = new com.valrinix.util.Property(null, 5d);
                count = new com.valrinix.util.Property(null, 1);
                color = new com.valrinix.util.Property(null, Color.BLACK);
                offset = new com.valrinix.util.Property(null, 0f);
                lineStyle = new com.valrinix.util.Property(null, com.valrinix.earth.seismic.ui.ClipMode.SOLID);
                outlineColor = new com.valrinix.util.Property(null, Color.BLACK);
                fillStyle = new com.valrinix.util.Property(null, com.valrinix.earth.seismic.ui.ClipMode.NONE);
                highlightColor = new com.valrinix.util.Property(null, Color.RED);
                visible = new com.valrinix.util.Property(null, false);
                properties = new com.valrinix.util.ChainedObservable(
                new com.valrinix.util.ChangeSource[] {
            thickness,
            spacing,
            count,
            color,
            offset,
            lineStyle,
            outlineColor,
            fillStyle,
            highlightColor,
            visible
        });
        volumeListener = color;
        overlayProperty = spacing;
        fillPositive = fillStyle; fillNegative = lineStyle; fillColor = color; lineColor = outlineColor; resampleFactor = count;
        gain = thickness; clipLevel = spacing; lineWidth = opacity; bias = offset; changes = properties;
        unit = color; scaleValue = offset; gamma = thickness; threshold = spacing; iterations = count;
        lowerMode = lineStyle; lowerLevel = outlineColor; upperMode = fillStyle; upperLevel = highlightColor; enabled = visible;
        primary = color; secondary = highlightColor;
    }

    public void copyFrom(StyleSettings pParent) {

        if (this.parent == pParent) {
            return;
        }

        if (this.parent != null) {
            resetAll();
        }

        this.parent = pParent;

        if (pParent == null) {
            return;
        }

        this.thickness.bindTo(pParent.thickness);
        this.spacing.bindTo(pParent.spacing);
        this.count.bindTo(pParent.count);
        this.color.bindTo(pParent.color);
        this.offset.bindTo(pParent.offset);
        this.lineStyle.bindTo(pParent.lineStyle);
        this.outlineColor.bindTo(pParent.outlineColor);
        this.fillStyle.bindTo(pParent.fillStyle);
        this.highlightColor.bindTo(pParent.highlightColor);
        this.visible.bindTo(pParent.visible);
    }

    void resetAll() {
        this.thickness.reset();
        this.spacing.reset();
        this.count.reset();
        this.color.reset();
        this.offset.reset();
        this.lineStyle.reset();
        this.outlineColor.reset();
        this.fillStyle.reset();
        this.highlightColor.reset();
        this.visible.reset();
    }
}
