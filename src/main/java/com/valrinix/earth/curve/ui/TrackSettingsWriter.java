/*
 * Writes one track's settings as nested sections through the wrapped AbstractWriter. The outer
 * section holds the track name, range settings and template; an inner section holds the mnemonics
 * of its identifiers; and a section of per-curve settings is written when requested. Each section
 * starts with writeValue of a key from the keys table and ends with closeSection in a finally
 * block, so sections stay balanced even when writing throws partway.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;

import java.util.Iterator;
import java.util.List;

class TrackSettingsWriter extends DelegatingPrinter
{
    final TrackModel track;
    /**
     * Section key names, built once at class load by decryptToString.
     */
    static private String[] keys = {decryptToString(toXorChars("")), decryptToString(toXorChars("")), decryptToString(toXorChars("")), decryptToString(toXorChars(""))};
    public TrackSettingsWriter(final TrackModel track, final AbstractWriter writer)
    {
        super(writer);
        this.track = track;
    }

    /**
     * Order matters. The name pair, range settings and template are written inside the outer
     * section before the identifiers section. Curve settings, when requested, follow after the
     * identifiers section closes and before the outer one does, so they nest inside the track
     * section.
     */
    public void writeTrackSettings(final boolean writeTrackItems)
    {
        final int sk = ScaleSettings.sentinel;
        final TrackSettingsWriter self = this;
        writeValue(keys[1]);
        try {
            writePair(keys[3], TrackModel.getNameOf(self.track));
            self.track.getRangeSettings().applyTo(self.delegate);

            self.track.getTemplate().saveTo(self.delegate);
            writeValue(keys[2]);
            try {
                final java.util.List identifiers = self.track.getIdentifiers();
                Iterator identifierIterator = identifiers.iterator();
                while (true) {
                    if (!identifierIterator.hasNext()) {
                        break;
                    }
                    final Mnemonic mn = (Mnemonic)identifierIterator.next();
                    mn.save(self.delegate);
                    // With the sentinel at zero every mnemonic is saved. Any other value stops
                    // after the first.
                    if (sk == 0) {
                        continue;
                    }
                    break;
                }
            }
            finally {
                // Closes the identifiers section even if saving a mnemonic throws.
                closeSection();
            }
            if (writeTrackItems) {
                self.writeCurveSettings(self.track.getItems());
            }
        }
        finally {
            closeSection();
        }
    }

    /**
     * Writes each curve item under its identifier name within one section. An empty list still
     * produces an empty section.
     */
    private void writeCurveSettings(final java.util.List items)
    {
        final int sk = ScaleSettings.sentinel;
        final TrackSettingsWriter self = this;
        self.writeValue(keys[0]);
        try {
            final Iterator itemIterator = items.iterator();
            while (true) {
                if (!itemIterator.hasNext()) {
                    break;
                }
                final CurveModel curveItem = (CurveModel)itemIterator.next();
                final String id = curveItem.getIdentifierName();
                curveItem.writeSettings(self.delegate, id);
                if (sk == 0) {
                    continue;
                }
                break;
            }
        }
        finally {
            self.closeSection();
        }
    }
    /**
     * Only a one-character input gets an extra XOR with a fixed value. The array is then changed
     * in place by decryptToString.
     */
    private static char[] toXorChars(final String p) {
        final char[] _divider = p.toCharArray();
        if (_divider.length == 1) {
            _divider[0] ^= 0x4a;
        }
        return _divider;
    }
    // XORs each character with a key cycling through five values
    private static String decryptToString(final char[] chars) {
        final int length = chars.length;
        final char[] buffer = chars;
        int index = 0;
        while (true) {
            if (length <= index) {
                break;
            }
            final int key;
            switch (index % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 99;
                    break;
                default:
                    key = 74;
                    break;
            }
            buffer[index] ^= (char)key;
            ++index;
        }
        return new String(buffer).intern();
    }
}
