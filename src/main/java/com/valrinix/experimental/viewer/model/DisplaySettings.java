/*
 * Holds a view item's display options as twelve observable properties, covering visibility flags,
 * label mode, colours, sizes, scale and tick count, plus a holder for the items shown. copyFrom
 * pushes another instance's values into these properties with notification. link instead binds
 * each property to its counterpart in another instance until unlink, and equals compares the same
 * twelve values.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.Property;

import java.awt.Color;
import java.util.Objects;

public class DisplaySettings  extends NamedModelItem {
    /**
     * Default for scale, so an untouched instance reports a scale of 100.
     */
    public static final float PERCENT_BASE = 100;
    public final Property<Boolean> showLabels = new Property<Boolean>(null, true);
    public final Property<Boolean> showAxis = new Property<Boolean>(null, true);
    public final Property<Boolean> showGrid = new Property<Boolean>(null, true);
    public final Property<Boolean> showBorder = new Property<Boolean>(null, true);
    public final Property<Boolean> highlighted = new Property<Boolean>(null, false);
    public final Property<LabelMode> labelMode = new Property<LabelMode>(null, LabelMode.MARKER_AND_LABEL);
    public final Property<Color> color = new Property<Color>(null, Color.BLUE);
    public final Property<Float> lineWidth = new Property<Float>(null, 2F);
    public final Property<Float> markerSize = new Property<Float>(null, 2F);
    public final Property<Float> scale = new Property<Float>(null, PERCENT_BASE);
    /** scale, as the map's well labels follow it. */
    public final Property<Float> scaleSource = scale;
    public final Property<Integer> tickCount = new Property<Integer>(null, 10);
    /**
     * fontColor is the only property created with defaultName instead of null. defaultName is
     * static, so it is already set when this instance initializer runs, even though it is declared
     * further down.
     */
    public final Property<Color> fontColor = new Property<Color>(defaultName, Color.BLACK);
    /**
     * The instance this one is currently bound to, or null. link and unlink consult it to avoid
     * rebinding or unbinding twice.
     */
    private DisplaySettings linkedSettings;
    /** The items (horizons) shown with these settings; the horizon form adds each horizon it applies. */
    public final com.valrinix.util.ValueHolder labelText = new com.valrinix.util.ValueHolder(new java.util.ArrayList());

    public DisplaySettings() {
    }

    public DisplaySettings(String marker) {
        setName(marker);
    }

    /**
     * Copies all twelve property values, each firing its own notification. The name, labelText and
     * any current link are left as they are.
     */
    public void copyFrom(DisplaySettings source) {
        showLabels.setValueNotify(source.showLabels.getValue());
        showAxis.setValueNotify(source.showAxis.getValue());
        showGrid.setValueNotify(source.showGrid.getValue());
        showBorder.setValueNotify(source.showBorder.getValue());
        highlighted.setValueNotify(source.highlighted.getValue());
        labelMode.setValueNotify(source.labelMode.getValue());
        color.setValueNotify(source.color.getValue());
        lineWidth.setValueNotify(source.lineWidth.getValue());
        markerSize.setValueNotify(source.markerSize.getValue());
        scale.setValueNotify(source.scale.getValue());
        tickCount.setValueNotify(source.tickCount.getValue());
        fontColor.setValueNotify(source.fontColor.getValue());
    }

	public void link(DisplaySettings that) {
        // Linking to the instance already linked does nothing; this includes link(null) when
        // already unlinked.
        if (linkedSettings == that) return;
        // The old bindings are removed first, so no property stays tied to the previous instance
        // when the new one is bound.
        if (linkedSettings != null) unlink();
        linkedSettings = that;
        // link(null) therefore just unlinks.
        if (that == null) return;
        showLabels.bindTo(that.showLabels);
        showAxis.bindTo(that.showAxis);
        showGrid.bindTo(that.showGrid);
        showBorder.bindTo(that.showBorder);
        highlighted.bindTo(that.highlighted);
        labelMode.bindTo(that.labelMode);
        color.bindTo(that.color);
        lineWidth.bindTo(that.lineWidth);
        markerSize.bindTo(that.markerSize);
        scale.bindTo(that.scale);
        tickCount.bindTo(that.tickCount);
        fontColor.bindTo(that.fontColor);
    }

	public void unlink() {
        // Unlinking when not linked is a no-op, so the properties' unbind is never called without
        // a prior bind.
        if (linkedSettings == null) return;
        showLabels.unbind();
        showAxis.unbind();
        showGrid.unbind();
        showBorder.unbind();
        highlighted.unbind();
        labelMode.unbind();
        color.unbind();
        lineWidth.unbind();
        markerSize.unbind();
        scale.unbind();
        tickCount.unbind();
        fontColor.unbind();
        // Cleared only after every property is unbound, so a later link sees a clean state.
        linkedSettings = null;
    }

	public boolean isShowLabels() {
        return (Boolean) showLabels.getValue();
    }

	public boolean isShowAxis() {
        return (Boolean) showAxis.getValue();
    }

	public boolean isShowGrid() {
        return (Boolean) showGrid.getValue();
    }

	public boolean isShowBorder() {
        return (Boolean) showBorder.getValue();
    }

	public boolean isHighlighted() {
        return (Boolean) highlighted.getValue();
    }

	public LabelMode getLabelMode() {
        return (LabelMode) labelMode.getValue();
    }

	public Color getColor() {
        return (Color) color.getValue();
    }

	public float getLineWidth() {
        return (Float) lineWidth.getValue();
    }

	/**
	 * The stored Float is widened to double; getHeight returns the same value as a float.
	 */
	public double getMarkerSize() {
        return (Float) markerSize.getValue();
    }

	/** The marker box of a track's focus marker (FocusCircleOverlay): its height (the marker size) and its side margin (the line width). */
	public float getHeight() {
        return (Float) markerSize.getValue();
    }

	public Color getTextColor() {
		return (Color) fontColor.getValue();
	}

	public float getMargin() {
        return (Float) lineWidth.getValue();
    }

	/**
	 * Widened from the Float property; at its default the value is 100.
	 */
	public double getScale() {
        return (Float) scale.getValue();
    }

	public int getTickCount() {
        return (Integer) tickCount.getValue();
    }

	/**
	 * Equality covers only the twelve display properties; scaleSource is the same object as scale.
	 * The name, labelText and link target play no part.
	 */
	@Override
	public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof DisplaySettings)) {
            return false;
        }

        DisplaySettings that = (DisplaySettings) obj;
        // labelMode is compared by identity as an enum; colours and the numeric values are
        // compared by equals.
        return (showLabels.getValue()) == that.showLabels.getValue() && showAxis.getValue() == that.showAxis.getValue() && showGrid.getValue() == that.showGrid.getValue() && showBorder.getValue() == that.showBorder.getValue() && highlighted.getValue() == that.highlighted.getValue() && labelMode.getValue() == that.labelMode.getValue() && (color.getValue().equals(that.color.getValue())) && Objects.equals(lineWidth.getValue(), that.lineWidth.getValue()) && Objects.equals(markerSize.getValue(), that.markerSize.getValue()) && Objects.equals(scale.getValue(), that.scale.getValue()) && (fontColor.getValue().equals(that.fontColor.getValue())) && Objects.equals(tickCount.getValue(), that.tickCount.getValue());
    }

    /**
     * Computed once at class initialization through the two helpers below.
     */
    private static String defaultName = toInternedString(toCharBuffer(""));

    // Decodes the obfuscated string constants.
                         private static char[] toCharBuffer(String str) {
                            char[] chars = str.toCharArray();
                            // Only a single-character input gets this extra XOR with 126 before
                            // the positional pass.
                            if (chars.length == 1) {
                                chars[0] ^= 126;
                            }

                            return chars;
                        }

                        private static String toInternedString(char[] chars) {
                            int n = 0;

                            int n2;
                            for (n2 = chars.length; n < n2; ++n) {
                                int key;
                                // Each character is XORed in place with one of five fixed keys,
                                // chosen by its position modulo 5, so the key pattern repeats
                                // every five characters.
                                switch (n % 5) {
                                    case 0:
                                        key = 37;
                                        break;
                                    case 1:
                                        key = 122;
                                        break;
                                    case 2:
                                        key = 111;
                                        break;
                                    case 3:
                                        key = 99;
                                        break;
                                    default:
                                        key = 126;
                                        break;
                                }
                                chars[n] ^= key;
                            }

                            // Interned so every instance's fontColor property is given the same
                            // String instance.
                            return new String(chars).intern();
                        }
}
