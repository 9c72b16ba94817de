package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.seismic.ui.ClipMode;
import com.valrinix.util.Property;

import java.awt.Color;

/** A layer's style (its StyleSettings), typed, under the names the session's group writer writes it by. */
public class StyleFields {
    public final Property<Double> lineWidth, opacity;
    public final Property<Integer> count;
    public final Property<Boolean> visible;
    public final Property<Color> foreground, background, borderColour;
    public final Property<Float> threshold;
    public final Property<ClipMode> lowClip, highClip;
    /** The same properties under the names the group loader (ProductLoader) reads them by. */
    public final Property lowerBound, upperBound, smoothing, inverted, minRange, gain, maxRange, midRange, lowerClip, upperClip;

    /**
     * Both name sets point at the same StyleSettings properties, so a value written under one name
     * is read under the other. For example, lowerBound is the thickness property that lineWidth
     * also holds. The writer names and loader names must stay paired this way.
     */
    StyleFields(StyleSettings s) {
        lineWidth = s.thickness; opacity = s.spacing; count = s.count; visible = s.visible; foreground = s.color;
        threshold = s.offset; lowClip = s.lineStyle; background = s.outlineColor; highClip = s.fillStyle; borderColour = s.highlightColor;
        lowerBound = s.thickness; upperBound = s.spacing; smoothing = s.count; inverted = s.visible; minRange = s.color;
        gain = s.offset; maxRange = s.outlineColor; midRange = s.highlightColor; lowerClip = s.lineStyle; upperClip = s.fillStyle;
    }
}
