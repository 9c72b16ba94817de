/*
 * A label row showing one seismic property's value at the owning product panel's current sample
 * lookup. The title is fixed at construction from the unwrapped kind. updateValue reads the lookup
 * through ProductPanel.accessModel, asks it for this property, converts the result with
 * SeismicViewerModel.convertValue and formats it with a static pattern. The value is empty
 * whenever the lookup, the looked-up value or the conversion gives nothing.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.GeoValue;
import com.valrinix.experimental.SampleLookup;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;

class ValueCell extends LabelRow {
    private final SeismicKind property;
    final ProductPanel owner14;
    private static String s;

    ValueCell(final ProductPanel owner, final SeismicKind kind) {
        super(owner);
        this.owner14 = owner;
        this.property = kind;
        // The kind is cast to CurveProvider, unwrapped, and cast back to SeismicKind, and its
        // toString becomes the title.
        this.title = ((SeismicKind) SeismicViewerModel.unwrap((CurveProvider) kind)).toString();
    }

    @Override
    public void updateValue(final boolean info) {
        final SampleLookup lookup = ProductPanel.accessModel(this.owner14);
        if (lookup == null) {
            // With no lookup, the value is cleared instead of left stale from an earlier sample.
            this.value = "";
            return;
        }
        final GeoValue v = lookup.lookupAt(this.property);
        if (v == null) {
            this.value = "";
            return;
        }
        final double value = SeismicViewerModel.convertValue(this.property, v.getScale());
        // A NaN conversion also shows as empty; any other result is passed as a double to
        // String.format with the static pattern.
        this.value = Double.isNaN(value) ? "" : String.format(ValueCell.s, value);
    }

    // first pass of the XOR string decoding
    private static char[] toXorChars(final String s) {
        final char[] result = s.toCharArray();
        // A single-character string has its one char changed; any other length passes unchanged.
        if (result.length ==  1) {
            result[0] = (char) (result[0] ^ 's');
        }
        return result;
    }

    // second pass of the XOR string decoding, with a five-byte key
    private static String fromXorChars(final char[] chars) {
        int m = chars.length;
        int n = 0;
        // Each char's key is picked by its index modulo 5, cycling every five characters.
        while (m > n) {
            int xorValue = 0;
            switch (n % 5) {
                case 0: {
                    xorValue = 82;
                    break;
                }
                case 1: {
                    xorValue = 56;
                    break;
                }
                case 2: {
                    xorValue = 78;
                    break;
                }
                case 3: {
                    xorValue = 108;
                    break;
                }
                default: {
                    xorValue = 115;
                    break;
                }
            }
            chars[n] = (char) (chars[n] ^ xorValue);
            ++n;
            m = chars.length;
        }
        return new String(chars).intern();
    }

    static {
        // Sets the format pattern that updateValue uses.
        ValueCell.s = fromXorChars(toXorChars(""));
    }
}
