/*
 * Writes a WellCurveParameter as one section of named pairs, with its parameter list as a nested
 * section whose entries are keyed by a shared prefix plus their index. The keys come from the
 * static strings table, which is built once when the class loads. Each section that writeValue
 * opens is closed in a finally, so the writer's nesting stays balanced if a pair write throws.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;

import java.util.Iterator;
import java.util.List;

/**
 * Writes the properties of a {@link WellCurveParameter} as a section.
 */
class SectionWriter
    extends DelegatingPrinter
{
    public void writeSections() {
        writeValue(strings[3]);
        try {
            writePair(strings[8],source.alias);
            writePair(strings[2],source.shortName);
            // The list section is written between shortName and description. A null list still
            // writes an empty list section.
            writeList(source.parameters);
            writePair(strings[7],source.description);
            writePair(strings[4],source.code);
            writePair(strings[5],source.name);
            writePair(strings[6],source.label);
        }
        finally {
            closeSection();
        }
    }

    private void writeList(List list) {
        // When WellCurveWorkflowClass.stopFlag is non-zero, only the first entry is written; for a
        // list of three, only prefix+0 appears.
        int stop = WellCurveWorkflowClass.stopFlag;
        writeValue(strings[1]);
        try {
            if (list != null) {
                int i = 0;
                for(Iterator iterator = list.iterator(); iterator.hasNext(); i++) {
                    // Each element is cast to String, so any other element type throws
                    // ClassCastException after the earlier entries have already been written.
                    String value = (String)iterator.next();
                    writePair(strings[0]+i,value);
                    if (stop != 0)
                        break;
                }

            }
        }
        finally {
            closeSection();
        }
    }

    /**
     * Only the reference is kept, so the parameter's values are read when writeSections runs, not
     * when the writer is built.
     */
    public SectionWriter(WellCurveParameter ptpropertytype, AbstractWriter abstractwriter) {
        super(abstractwriter);
        source = ptpropertytype;
    }

    final WellCurveParameter source;
    private static String strings[] = {
        decryptToString(toXorChars("")), decryptToString(toXorChars("")), decryptToString(toXorChars("")),
        decryptToString(toXorChars("")), decryptToString(toXorChars("")), decryptToString(toXorChars("")),
        decryptToString(toXorChars("")), decryptToString(toXorChars("")), decryptToString(toXorChars(""))
    };

    private static char[] toXorChars(String s) {
        char ac[] = s.toCharArray();
        if (ac.length == 1)
            ac[0] ^= 0x71;
        return ac;
    }

    /**
     * XORs each character with a key chosen by its index modulo five and interns the result. The
     * table above is built this way once, when the class loads.
     */
    private static String decryptToString(char ac[]) {
        for(int i = 0, len = ac.length; i < len; i++) {
            switch(i % 5) {
            case 1:
                ac[i] ^= 36;
                break;
            case 2:
                ac[i] ^= 86;
                break;
            case 3:
                ac[i] ^= 81;
                break;
            case 0:
                ac[i] ^= 109;
                break;
            default:
                ac[i] ^= 113;
                break;
            }
        }
        return (new String(ac)).intern();
    }
}
