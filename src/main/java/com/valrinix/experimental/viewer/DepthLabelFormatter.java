package com.valrinix.experimental.viewer;

import com.valrinix.util.TextFormats;
import com.valrinix.experimental.viewer.model.AbstractCurveModel;
import com.valrinix.experimental.viewer.model.UserPreferences;

import fj.F;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;

/**
 * Formats a depth value for overlay text display.
 *
 * <p>Converts the raw metre value to a display string, in feet when
 * {@link UserPreferences#isImperial()} holds.</p>
 */
class DepthLabelFormatter implements F<Double, String> {
    final AbstractCurveModel model;
    final WellCurveRenderer owner;
    private static String decodedText;

    static {
        decodedText = decodeXor(xorChars(""));
    }

    DepthLabelFormatter(WellCurveRenderer view, AbstractCurveModel model) {
        this.owner = view;
        this.model = model;
    }

    /**
     * Converts a depth value in metres to a formatted display string.
     *
     * @param value depth in metres; may be null or zero for an empty label.
     * @return formatted depth string, or the model's text alone when value is
     *         null or zero.
     */
    public String formatDepth(Double value) {
        final String units = (String) this.model.getWellCurveBinding().getValue();
        if (value == null || value == 0) return units;

        Length reading = (Length) Quantity.valueOf(value, SI.METER);
        if (UserPreferences.isImperial()) reading = (Length) reading.to(NonSI.FOOT);

        return String.format(decodedText, units == null ? "" : units, TextFormats.formatNumber(reading.getAmount()), reading.getUnit());
    }

    @Override
    public String f(Double first) {
        return this.formatDepth(first);
    }

    private static char[] xorChars(String text) {
        final char[] chars = text.toCharArray();
        if (chars.length == 1) chars[0] ^= 0x66;
        return chars;
    }

    // XOR-decodes an embedded string in place.
    private static String decodeXor(char[] chars) {
        for (int index = 0, length = chars.length; length > index; ++index) {
            switch (index % 5) {
                case 0 -> chars[index] ^= 8 * 8;
                case 1 -> chars[index] ^= 4 * 16 + 2;
                case 2 -> chars[index] ^= 45;
                case 3 -> chars[index] ^= 5 * 10 + 4;
                default -> chars[index] ^= 102;
            }
        }
        return new String(chars).intern();
    }
}
