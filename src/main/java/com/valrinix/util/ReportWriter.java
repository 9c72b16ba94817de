/*
 * Writes a list of AbstractWindowView entries as nested sections through the inherited writer
 * methods. writeEntries opens an outer section. For each view, writeEntry writes its display name
 * and a name pair, then a style section with visibility, position and size, then a section of
 * extras. Every writeValue that opens a section is matched by a closeSection after its contents,
 * so the order of calls sets the nesting.
 */
package com.valrinix.util;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReportWriter extends DelegatingPrinter {
    public ReportWriter(AbstractWriter abstractwriter) {
        super(abstractwriter);
    }

    /**
     * A nonzero ListenerHub.debugFlag stops the loop after the first view.
     */
    public void writeEntries(List list) {
        int i = ListenerHub.debugFlag;
        writeValue(strings[0]);
        Iterator iterator = list.iterator();
        do {
            if (!iterator.hasNext())
                break;
            AbstractWindowView abstractwindowview = (AbstractWindowView) iterator.next();
            writeEntry(abstractwindowview);
            if (i != 0)
                break;
        } while (true);
        closeSection();
    }

    private void writeEntry(AbstractWindowView abstractwindowview) {
        writeValue(abstractwindowview.getDisplayName());
        writePair(strings[6], abstractwindowview.getName());
        // The view's settings key is copied onto its controller just before writeStyle receives
        // that controller.
        abstractwindowview.getController().setSettingsKey(abstractwindowview.getSettingsKey());
        writeStyle(abstractwindowview.getController());
        writeMap(abstractwindowview.getExtras());
        closeSection();
    }

    private void writeMap(Map map) {
        int i = ListenerHub.debugFlag;
        // An empty map writes nothing, not even an empty section.
        if(map.isEmpty())
            return;
        writeValue(strings[1]);
        try {
            Iterator iterator = map.entrySet().iterator();
            // The loop continues only while the flag is zero. A nonzero flag writes a single pair.
            do {
                if (!iterator.hasNext())
                    break;
                java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
                // Keys and values are cast to String, so a map holding other types throws a
                // ClassCastException here.
                writePair((String) entry.getKey(), (String) entry.getValue());
            } while (i == 0);
        } finally {
            // The finally block closes the section even when a cast or write fails, which keeps
            // the nesting balanced for the caller.
            closeSection();
        }
    }

    private void writeStyle(WindowSettings seriesbase) {
        writeValue(strings[5]);
        writeBoolean(strings[3], seriesbase.isVisible());
        writeInt("", seriesbase.getX());
        writeInt("", seriesbase.getY());
        writeInt(strings[2], seriesbase.getWidth2());
        writeInt(strings[4], seriesbase.getHeight2());
        closeSection();
    }

    /**
     * Seven labels, built at class load and indexed 0 to 6 by the methods above.
     */
    private static String strings[] = {
        decryptToString(toXorChars("")), decryptToString(toXorChars("")), decryptToString(toXorChars("")), decryptToString(toXorChars("")), decryptToString(toXorChars("")), decryptToString(toXorChars("")), decryptToString(toXorChars(""))
    };
    private static String decryptToString(char ach[])
    {
        int i;
        for(int j = 0; (i = ach.length) > j; j++)
        {
            char ch = ach[j];
            char c;
            switch(j % 5)
            {
            case 0: // '\0'
                c = 'm';
                break;

            default:
                c = '5';
                break;

            case 1: // '\001'
                c = 'N';
                break;

            case 2: // '\002'
                c = '\037';
                break;

            case 3: // '\003'
                c = '*';
                break;
            }
            ach[j] = (char)(ch ^ c);
        }

        return (new String(ach)).intern();
    }
    private static char[] toXorChars(String s) {
        char ach[] = s.toCharArray();
        if(ach.length ==  1)
        {
            int i = 0;
            ach[i] ^= 53;
        }
        return ach;
    }
}
