/*
 * Table entry type for NamedPaint values. It builds ListEntryPanel editors that all share one
 * UniqueComboGroup, made from the given item set, and one HsbPalette colour source. getEntry
 * returns a blank editor, while entryFor and createEditor return one prefilled with an existing
 * value. getNames supplies three column names taken from the class's static string table.
 */
package com.valrinix;

import java.util.Set;

import com.valrinix.util.ui.ColorSource;
import com.valrinix.util.ui.HsbPalette;
import com.valrinix.util.ui.components.DataTableEntry;
import com.valrinix.util.ui.components.ValueSource;
import com.valrinix.util.swing.UniqueComboGroup;

public final class NamedPaintTableEntry extends DataTableEntry {
    /**
     * One group, built once from the items set, is handed to every editor this entry creates.
     */
    private final UniqueComboGroup selection;
    /**
     * A single palette per entry, shared by all its editors.
     */
    private final ColorSource layout = new HsbPalette();
    private static String[] strings = new String[]{decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};

    public NamedPaintTableEntry(final Set items) {
        selection = new UniqueComboGroup(items);
    }


    @Override
    public ValueSource getEntry() {
        return new ListEntryPanel(selection, layout, null);
    }

    /**
     * A null value gives the same blank panel that getEntry returns.
     */
    public ValueSource createEditor(NamedPaint value) {
        return new ListEntryPanel(selection, layout, value);
    }


    @Override
    public String[] getNames() {
        // A fresh array is built on each call, so callers can change it without touching the
        // static table; its order is 2, 0, 1 rather than storage order.
        return new String[]{strings[2], strings[0], strings[1]};
    }


    @Override
    public ValueSource entryFor(Object item) {
        // A null item casts cleanly and yields a blank editor; a non-NamedPaint item throws
        // ClassCastException.
        return createEditor((NamedPaint) item);
    }

    // decodes the obfuscated string constants
    private static char[] decodeChars(String enc) {
        final char[] chars = enc.toCharArray();
        if (chars.length ==  1) chars[0] = (char) (((int) chars[0]) ^ (int) 0x00000039);
        return chars;
    }

    private static String decodeString(char[] chars) {
        for (int i = 0, length = chars.length; i < length; ++i) {
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (chars[i] ^ 0x0000003c);
                    break;
                case 1:
                    chars[i] = (char) (chars[i] ^ 0x0000006d);
                    break;
                case 2:
                    chars[i] = (char) (chars[i] ^ 0x0000001a);
                    break;
                case 3:
                    chars[i] = (char) (chars[i] ^ 0x0000001b);
                    break;
                default:
                    chars[i] = (char) (chars[i] ^ 0x00000039);
                    break;
            }
        }
        return new String(chars).intern();
    }
}
