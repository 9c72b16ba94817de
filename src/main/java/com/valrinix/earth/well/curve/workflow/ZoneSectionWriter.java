/*
 * Writes one titled section through the inherited DelegatingPrinter: writeSection emits the
 * section value, then a pair of the class-level label and the title read from the CurveTextField.
 * closeSection runs in a finally block, so the section is closed even when getTitle or writePair
 * throws. The label is computed once, when the class is loaded, by passing a char array through
 * toXorChars and then decryptToString.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;

class ZoneSectionWriter
    extends DelegatingPrinter
{
    final CurveTextField source;
    private static String label = decryptToString(toXorChars(""));

    public ZoneSectionWriter(CurveTextField source, AbstractWriter worker)
    {
        super(worker);
        this.source = source;
    }

    public void writeSection(String section)
    {
        writeValue(section);
        try
        {
            String value = this.source.getTitle();
            writePair(label, value);
        } finally
        {
            closeSection();
        }
    }

    /**
     * Only a one-character array is changed, by XOR with a fixed char; arrays of any other length
     * are returned unchanged. The array from toCharArray is edited in place and is the one
     * returned.
     */
    private static char[] toXorChars(String message)
    {
        char[] chars = message.toCharArray();

        if (chars.length ==  1)
        {
            chars[0] = (char) (chars[0] ^ 'Y');
        }

        return chars;
    }

    /**
     * Each char is XORed with key[pos % 5], so the five-entry key repeats every five positions.
     * The input array is overwritten in place, and the result is interned so that equal labels
     * share one String instance.
     */
    private static String decryptToString(char[] chars)
    {
        char[] key = new char[]{'3', '\037', '2', 'D', 'Y'};
        char[] modified = chars;
        int length = chars.length;

        for (int pos = 0; length > pos; ++pos)
        {
            char current = modified[pos];
            char mask = key[pos % 5];
            modified[pos] = (char) (current ^ mask);
        }

        return (new String(modified)).intern();
    }
}
