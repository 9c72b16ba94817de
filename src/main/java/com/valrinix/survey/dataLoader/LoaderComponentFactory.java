/*
 * Supplies table entries for QueryResult rows. entryFor casts each row and builds a
 * LabelPairComponent through createFor, getEntry gives an empty component, and getNames returns
 * two column names taken from a static array decoded when the class loads.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.ui.components.ValueSource;
import com.valrinix.util.ui.components.DataTableEntry;

public class LoaderComponentFactory extends DataTableEntry {
    
    /**
     * Reads the static strings array, which class initialisation fills before any instance exists.
     */
    private final String names[] = new String[] {
        LoaderComponentFactory.strings[0], LoaderComponentFactory.strings[1]
    };

    public LoaderComponentFactory() {

    }

    @Override
    public ValueSource entryFor(Object obj) {
        // The cast is unchecked, so passing anything other than a QueryResult throws
        // ClassCastException.
        QueryResult result = (QueryResult) obj;
        return createFor(result);
    }

    @Override
    public ValueSource getEntry() {
        return LabelPairComponent.createEmpty();
    }

    public ValueSource createFor(QueryResult queryresult) {
        return LabelPairComponent.create(queryresult);
    }

    @Override
    public String[] getNames() {
        return names;
    }

    /**
     * A one-character input is XORed with 0x3b before decode; other lengths are returned
     * unchanged.
     */
    private static char[] toChars(String one) {

        char ac[] = one.toCharArray();
        if(ac.length == 1)
            ac[0] ^= 0x3b;
        return ac;
    }

    // XORs each character with a repeating five-value key
    private static String decode(char ac[]) {

        int i = ac.length;
        for(int j=0;j<i;j++) {
            int key;
            switch (j % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 59;
                    break;
            }
            ac[j] ^= key;
        }

        String s = new String(ac);
        // Interning lets equal decoded strings share a single instance.
        return s.intern();
    }

    /**
     * Filled at class load, with one decoded entry for each of the two column names.
     */
    private static String strings[] = {
        decode(toChars("")), decode(toChars(""))
    };
}
