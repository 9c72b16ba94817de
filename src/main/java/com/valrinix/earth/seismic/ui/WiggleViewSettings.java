/*
 * Holds display options for wiggle-trace drawing: axis graduation modes, colors, line and trace
 * styles, scale, trace spacing, stroke width, alpha, a value range, an enabled flag and a name.
 * Both constructors start from the same defaults, and the copy constructor then overwrites every
 * field from its argument. setShowLabels, setAlpha, setWiggleColor and setTraceStyle return
 * whether the stored value changed. applyFrom does the same for a whole object, returning false
 * when equals already holds. getMemento and toMemento hand the state to the serialisation layer as
 * a WiggleViewSettingsMemento.
 */
package com.valrinix.earth.seismic.ui;

import com.valrinix.util.math.MathUtil;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class WiggleViewSettings implements MementoProvider {

    /**
     * hasXGraduation and hasYGraduation treat any mode other than ClipMode.NONE as graduated.
     */
    private ClipMode xGraduation;
    private ClipMode yGraduation;
    private Color lineColor;
    private Color markerColor;
    private int lineStyle;
    // scale factor
    private double scale;
    private double traceSpacing;
    /**
     * No constructor default sets showTicks or decimation, so they start at false and 0.
     */
    private boolean showTicks;
    private boolean showLabels;
    private int decimation;
    private double lineWidth;
    private boolean reversed;
    private Color wiggleColor;
    private int traceStyle;
    private Color axisColor;
    private Color backgroundColor;
    private float strokeWidth;
    /**
     * setAlpha bounds the value through MathUtil.clamp with 0 and 1; the copy constructor and
     * applyFrom copy it as it is.
     */
    private float alpha;
    private boolean enabled;
    /**
     * Both start at 0.0; nothing here requires minValue to be at most maxValue.
     */
    private double minValue;
    private double maxValue;
    private String name;

    /**
     * RGB (102, 102, 255), used as the initial wiggleColor.
     */
    public static final Color DEFAULT_COLOR = new Color(0x66, 0x66, 0xff);
    static final Color RED_COLOR = Color.RED;
    static final Color BLUE_COLOR = Color.BLUE;

    /**
     * Assigns the no-argument defaults first and then overwrites all 22 fields from another, so
     * the result matches another field for field. Color references are shared, not copied. A null
     * another throws NullPointerException at the first copy.
     */
    public WiggleViewSettings(WiggleViewSettings another) {
        int flag = WaveletPanel.controlFlag;
        {
            xGraduation = ClipMode.GRADUATED_VERTICALLY;
            yGraduation = ClipMode.GRADUATED_VERTICALLY;
            lineColor = BLUE_COLOR;
            markerColor = RED_COLOR;
            lineStyle = 1;
            scale = 1.;
            traceSpacing = 1.;
            showLabels = true;
            lineWidth = 2;
            reversed = false;
            wiggleColor = DEFAULT_COLOR;
            traceStyle = 1;
            axisColor = Color.BLACK;
            backgroundColor = Color.WHITE;
            strokeWidth = .5f;
            alpha = 1.f;
            enabled = false;
            minValue = 0.;
            maxValue = 0.;
            name = decodedStrings[0];
            xGraduation = another.xGraduation;
            yGraduation = another.yGraduation;
            lineColor = another.lineColor;
            markerColor = another.markerColor;
            lineStyle = another.lineStyle;
            reversed = another.reversed;
            scale = another.scale;
            traceSpacing = another.traceSpacing;
            showTicks = another.showTicks;
            showLabels = another.showLabels;
            decimation = another.decimation;
            lineWidth = another.lineWidth;
            wiggleColor = another.wiggleColor;
            traceStyle = another.traceStyle;
            axisColor = another.axisColor;
            backgroundColor = another.backgroundColor;
            strokeWidth = another.strokeWidth;
            alpha = another.alpha;
            enabled = another.enabled;
            minValue = another.minValue;
            maxValue = another.maxValue;
            name = another.name;
            if (flag != 0) {
                int counter;
                counter = Memento.counter;
                counter++;
                Memento.counter = counter;
            }
        }
    }

    /**
     * Defaults: both graduations GRADUATED_VERTICALLY, blue line, red marker, line and trace style
     * 1, scale and spacing 1.0, labels shown, line width 2, stroke width 0.5, alpha 1, disabled,
     * value range 0 to 0. The name comes from decodedStrings[0].
     */
    public WiggleViewSettings() {
        xGraduation = ClipMode.GRADUATED_VERTICALLY;
        yGraduation = ClipMode.GRADUATED_VERTICALLY;
        lineColor = BLUE_COLOR;
        markerColor = RED_COLOR;
        lineStyle = 1;
        scale = 1.;
        traceSpacing = 1.;
        showLabels = true;
        lineWidth = 2;
        reversed = false;
        wiggleColor = DEFAULT_COLOR;
        traceStyle = 1;
        axisColor = Color.BLACK;
        backgroundColor = Color.WHITE;
        strokeWidth = .5f;
        alpha = 1.f;
        enabled = false;
        minValue = 0.;
        maxValue = 0.;
        name = decodedStrings[0];
    }

    /**
     * Returns false without changing anything when another already equals this; otherwise it
     * copies all 22 fields and returns true. enabled is read directly, and every other field is
     * read through its getter. A null another fails the equality check and then throws
     * NullPointerException.
     */
    public boolean applyFrom(WiggleViewSettings another) {
        if (equals(another)) {
            return false;
        }
        name = another.getName();
        xGraduation = another.getXGraduation();
        yGraduation = another.getYGraduation();
        lineColor = another.getLineColor();
        markerColor = another.getMarkerColor();
        lineStyle = another.getLineStyle();
        scale = another.getScale();
        reversed = another.isReversed();
        traceSpacing = another.getTraceSpacing();
        showTicks = another.isShowTicks();
        showLabels = another.isShowLabels();
        decimation = another.getDecimation();
        lineWidth = another.getLineWidth();
        wiggleColor = another.getWiggleColor();
        traceStyle = another.getTraceStyle();
        axisColor = another.getAxisColor();
        backgroundColor = another.getBackgroundColor();
        strokeWidth = another.getStrokeWidth();
        alpha = another.getAlpha();
        minValue = another.getMinValue();
        maxValue = another.getMaxValue();
        enabled = another.enabled;
        return true;
    }

    public int getDecimation() {
        return decimation;
    }

    public void setDecimation(int decimation) {
        this.decimation = decimation;
    }

    public boolean isShowTicks() {
        return showTicks;
    }

    public void setShowTicks(boolean showTicks) {
        this.showTicks = showTicks;
    }

    public double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public ClipMode getYGraduation() {
        return yGraduation;
    }

    public void setYGraduation(ClipMode graduation) {
        yGraduation = graduation;
    }

    public int getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(int style) {
        lineStyle = style;
    }

    public ClipMode getXGraduation() {
        return xGraduation;
    }

    public void setXGraduation(ClipMode graduation) {
        xGraduation = graduation;
    }

    public double getTraceSpacing() {
        return traceSpacing;
    }

    public void setTraceSpacing(double spacing) {
        traceSpacing = spacing;
    }

    public void setLineColor(Color color) {
        lineColor = color;
    }

    public void setMarkerColor(Color color) {
        markerColor = color;
    }

    public Color getMarkerColor() {
        return markerColor;
    }

    public Color getLineColor() {
        return lineColor;
    }

    /**
     * A null yGraduation also counts as graduated, because NONE.equals(null) is false.
     */
    public boolean hasYGraduation() {
        return !ClipMode.NONE.equals(yGraduation);
    }

    public boolean hasXGraduation() {
        return !ClipMode.NONE.equals(xGraduation);
    }

    public boolean isShowLabels() {
        return showLabels;
    }

    /**
     * Returns true only when the value actually changes, so a repeated call with the same value
     * returns false.
     */
    public boolean setShowLabels(boolean show) {
        if (showLabels == show) {
            return false;
        }
        showLabels = show;
        return true;
    }

    public void setLineWidth(double width) {
        lineWidth = width;
    }

    public double getLineWidth() {
        return lineWidth;
    }

    /**
     * The comparison uses the bounded value, and that value is stored whether or not a change is
     * reported.
     */
    public boolean setAlpha(float al) {
        al = MathUtil.clamp(al, 0.0f, 1.0f);
        final boolean ret = !MathUtil.isEqual(al, alpha);
        alpha = al;
        return ret;
    }

    public float getAlpha() {
        return alpha;
    }

    public Color getWiggleColor() {
        return wiggleColor;
    }

    /**
     * ObjectUtils.equals treats two nulls as equal, so setting null over null returns false.
     */
    public boolean setWiggleColor(Color color) {
        if (ObjectUtils.equals(wiggleColor, color)) {
            return false;
        }
        wiggleColor = color;
        return true;
    }

    public int getTraceStyle() {
        return traceStyle;
    }

    /**
     * Returns true only when the style number differs from the current one.
     */
    public boolean setTraceStyle(int style) {
        if (traceStyle == style) {
            return false;
        }
        traceStyle = style;
        return true;
    }

    public Color getAxisColor() {
        return axisColor;
    }

    public void setAxisColor(Color color) {
        axisColor = color;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color color) {
        backgroundColor = color;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }

    /**
     * Creates a new BasicStroke from the current strokeWidth with round caps and joins on each
     * call. Strokes made earlier keep the width they were created with.
     */
    public Stroke createStroke() {
        return new BasicStroke(getStrokeWidth(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    }

    /**
     * Hands this instance and the WiggleViewSettingsMemento class to Memento.getForInstance and
     * casts the result.
     */
    public WiggleViewSettingsMemento toMemento() throws SerialisationException {
        return (WiggleViewSettingsMemento) Memento.getForInstance(this, WiggleViewSettingsMemento.class);
    }

    @Override
    public boolean equals(Object that) {
        // Reflection compares every instance field, name and enabled included, so applyFrom exits
        // early only when all of them match.
        return EqualsBuilder.reflectionEquals(this, that);
    }

    @Override
    public String toString() {
        // Multi-line listing of 14 fields with labels from decodedStrings. name, enabled,
        // reversed, axisColor, backgroundColor, strokeWidth, minValue and maxValue are left out.
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).append(decodedStrings[9], markerColor).append(decodedStrings[3],
                wiggleColor).append(decodedStrings[8], xGraduation).append(decodedStrings[2], showTicks).append(decodedStrings[10],
                        lineStyle).append(decodedStrings[5], alpha).append(decodedStrings[14], showLabels).append(decodedStrings[12],
                                yGraduation).append(decodedStrings[11], traceStyle).append(decodedStrings[13], scale).append(decodedStrings[7],
                                        traceSpacing).append(decodedStrings[4], lineWidth).append(decodedStrings[6], lineColor).append(
                                                decodedStrings[1], decimation).toString();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    public void setReversed(boolean reverse) {
        reversed = reverse;
    }

    public boolean isReversed() {
        return reversed;
    }

    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double minimum) {
        minValue = minimum;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maximum) {
        maxValue = maximum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name_) {
        name = name_;
    }

    /**
     * MementoProvider entry point; returns the same result as toMemento.
     */
    @Override
    public Memento getMemento() throws SerialisationException {
        return toMemento();
    }

    /**
     * Only a one-character input is changed, by XOR with a fixed character; other lengths pass
     * through unchanged.
     */
    private static char[] decryptChars(String chars) {
        char[] result = chars.toCharArray();
        if (result.length == 1) {
            result[0] ^= '\177';
        }
        return result;
    }

    /**
     * XORs each character in place with one of five fixed characters chosen by its index modulo 5,
     * then returns the interned String.
     */
    private static String decryptString(char[] string) {
        int first = 0;
        int last = string.length;
        int i = first;
        while (last > i) {
            int inc = i++;
            char c = string[inc];
            switch (inc % 5) {
                case 0: c ^= 'l'; break;
                case 1: c ^= 'P'; break;
                case 2: c ^= '\035'; break;
                case 3: c ^= 'N'; break;
                default: c ^= '\177'; break;
            }
            string[inc] = c;
        }
        return new String(string).intern();
    }

    static {
        // Runs at class load, before either constructor reads decodedStrings[0] for the default
        // name. decodedStrings is declared below without an initializer, so this assignment is
        // kept.
        String[] s = new String[15];
        s[0] = decryptString(decryptChars(""));
        s[1] = decryptString(decryptChars(""));
        s[2] = decryptString(decryptChars(""));
        s[3] = decryptString(decryptChars(""));
        s[4] = decryptString(decryptChars(""));
        s[5] = decryptString(decryptChars(""));
        s[6] = decryptString(decryptChars(""));
        s[7] = decryptString(decryptChars(""));
        s[8] = decryptString(decryptChars(""));
        s[9] = decryptString(decryptChars(""));
        s[10] = decryptString(decryptChars(""));
        s[11] = decryptString(decryptChars(""));
        s[12] = decryptString(decryptChars(""));
        s[13] = decryptString(decryptChars(""));
        s[14] = decryptString(decryptChars(""));
        decodedStrings = s;
    }

    private static String[] decodedStrings;
}
