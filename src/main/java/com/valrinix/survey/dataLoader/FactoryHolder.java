/*
 * Supplies table entries for IndexedPoint rows. entryFor casts the row and builds a
 * NumericFieldGroup through createFor, getEntry gives a default group, and getNames returns three
 * column names, the first of which comes from a static string decoded when the class loads.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.ui.components.ValueSource;
import com.valrinix.util.ui.components.DataTableEntry;

public class FactoryHolder extends DataTableEntry {

    /**
     * Reads the static strings field, which class initialisation has already decoded before any
     * constructor runs.
     */
    private final String names[] = new String[] {
        FactoryHolder.strings, "", ""
    };

    public FactoryHolder() {

    }

    @Override
    public ValueSource entryFor(Object obj) {
        // The cast is unchecked, so any object other than an IndexedPoint throws
        // ClassCastException.
        IndexedPoint schemapoint = (IndexedPoint) obj;
        return createFor(schemapoint);
    }

    @Override
    public ValueSource getEntry() {
        return NumericFieldGroup.createDefault();
    }

    public ValueSource createFor(IndexedPoint schemapoint) {
        return NumericFieldGroup.of(schemapoint);
    }

    @Override
    public String[] getNames() {
        return names;
    }

    /**
     * Only a one-character input is XORed with 0x5f before decode; other lengths are returned as
     * they are.
     */
    private static char[] toChars(String one) {

        char ac[] = one.toCharArray();
        if(ac.length == 1)
            ac[0] ^= 0x5f;
        return ac;
    }

    // XORs each character with a repeating five-value key
    private static String decode(char ac[]) {

        int i = ac.length;
        for(int j=0;j<i;j++) {
            int key;
            switch (j % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 95;
                    break;
            }
            ac[j] ^= key;
        }

        String s = new String(ac);
        return s.intern();
    }

    /**
     * Computed once during class initialisation, so every instance's names array sees the same
     * decoded value.
     */
    private static String strings = 
        decode(toChars(""));
}
