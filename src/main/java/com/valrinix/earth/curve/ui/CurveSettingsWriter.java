/*
 * Writes one class scale entry through the AbstractWriter wrapped by the DelegatingPrinter. The
 * entry is written as four keyed values: its name, the range minimum, the range maximum and the
 * enabled flag. The key strings are built once when the class loads.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;

class CurveSettingsWriter extends DelegatingPrinter
{
    final ClassScaleSettings source;

    public CurveSettingsWriter(final ClassScaleSettings config, final AbstractWriter writer)
    {
        super(writer);
        this.source = config;
    }

    public void writeSettings()
    {
        // The values are always written in this order, each under the key at the matching index,
        // so a reader must expect this order.
        writePair(keys[0], source.getName());
        writeDouble(keys[1], source.getRange().getMin());
        writeDouble(keys[2], source.getRange().getMax());
        writeBoolean(keys[3], source.isEnabled());
    }
    /**
     * The four keys, built from character arrays by the two helpers below when the class loads.
     */
    static private String[] keys = {decryptToString(toXorChars("")), decryptToString(toXorChars("")), decryptToString(toXorChars("")), decryptToString(toXorChars(""))};
    private static char[] toXorChars(final String p) {
        final char[] _divider = p.toCharArray();
        // A one-character input is XORed an extra time before decryptToString runs.
        if (_divider.length == 1) {
            _divider[0] ^= 0x2c;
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
                    key = 47;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 44;
                    break;
            }
            buffer[index] ^= (char)key;
            ++index;
        }
        // The decoded buffer is the same array that was passed in, and the resulting string is
        // interned.
        return new String(buffer).intern();
    }
}
