/*
 * Writes a chart model as a named section through the wrapped writer. The section holds a unit
 * pair and a nested section in which each track writes its formations to the delegate. Two nested
 * finally blocks call closeSection, so both opened sections are closed even if a track throws.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;

import java.util.Iterator;

class SectionWriter
    extends DelegatingPrinter
{
    final MultiTrackChartModel model;
    
    /**
     * Two fixed strings built when the class loads: index 1 is the unit key and index 0 names the
     * inner section.
     */
    private static String[] strings;
    
    static
    {
        strings = new String[] {
            decryptToString(toXorChars("")),
            decryptToString(toXorChars("")),
        };
    }

    public SectionWriter(MultiTrackChartModel model, AbstractWriter out)
    {
        super(out);
        this.model = model;
    }

    public void writeSection(String sectionName, boolean chooser)
    {
        // Opens the outer section under the caller's name; it is closed by the outer finally.
        writeValue(sectionName);
        try {
            writePair(strings[1], this.model.getUnit().toString());
            writeValue(strings[0]);
            try {
                Iterator iterator = this.model.getTracks().iterator();
                while (iterator.hasNext()) {
                    ((TrackModel) iterator.next()).addFormations(delegate, chooser);
                }
            } finally {
                closeSection();
            }
        } finally {
            closeSection();
        }
    }
    
    private static char[] toXorChars(String string)
    {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            // A one-character input is XORed once more before decryptToString runs.
            chars[0] ^= 30;
        }
        return chars;
    }

    // XORs each char in place with a five-value repeating key
    private static String decryptToString(char[] dataChars)
    {
        int i = 0;
        int len = dataChars.length;
        while (i < len) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 30;
                    break;
            }
            dataChars[i] = (char) (dataChars[i] ^ key);
            i++;
        }
        // The key cycles every five characters. The input array is overwritten, and the string is
        // interned.
        return new String(dataChars).intern();
    }
    
}
