/*
 * Writes a CurveSet's curves through the inherited DelegatingPrinter calls: first the given name
 * as a value, then one block per curve holding the curve's name and, when it has one, its workflow
 * class name. The keys come from the three-entry static table, and every block is closed in a
 * finally clause.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.DelegatingPrinter;
import com.valrinix.util.AbstractWriter;

class EntryWriter extends DelegatingPrinter {
    public EntryWriter(
            CurveSet c, AbstractWriter store) {
        super(store);
        this.owner = c;
    }

    /**
     * The CurveSet whose parallel lists of curve names and curve classes are read by index through
     * CurveSet's static accessors.
     */
    final CurveSet owner;


    /**
     * Index 2 marks the start of each curve's block, index 1 keys the curve name and index 0 keys
     * the class name.
     */
    private static String[] keys =   {decryptToString(toXorChars("")), decryptToString(toXorChars("")), decryptToString(toXorChars(""))};


    // The keys, for the reader of what this writes (CurveSetLoader).
    static String keyOf(int index) {
        // Valid indexes are 0 to 2; any other throws ArrayIndexOutOfBoundsException.
        return keys[index];
    }

    public void writeEntries(String name) {
        this.writeValue(name);

        try {
            // The size is read once, from the names list, and the classes list is indexed with the
            // same i, so it must be at least as long.
            int size = CurveSet.getCurveNames(this.owner).size();
            int i = 0;

            while (true) {
                if (i >= size) {
                    return;
                }


                this.writeValue(keys[2]);

                try {
                    String n = (String) CurveSet.getCurveNames(this.owner).get(i);
                    WellCurveWorkflowClass cl = (WellCurveWorkflowClass) CurveSet.getCurveClasses(this.owner).get(i);
                    this.writePair(keys[1], n);
                    // A curve with a null class gets a block with only its name pair.
                    if (cl != null) {
                        this.writePair(keys[0], cl.getClassName());
                    }
                } finally {
                    // Closes this curve's block even if a write throws, so the blocks stay
                    // balanced.
                    this.closeSection();
                }

                ++i;
                // The check comes after the curve is written and i is advanced, so a nonzero
                // stopFlag still lets the current curve finish.
                if (WellCurveWorkflowClass.stopFlag != 0) {
                    break;
                }
            }
        } finally {
            this.closeSection();
        }
    }

    // Decodes the class's encoded string literals.
    private static char[] toXorChars(
            String str) {
        char[] arr = str.toCharArray();
        if (arr.length ==  1)
            arr[0] = (char) (arr[0] ^ 64);
        return arr;
    }

    private static String decryptToString(
            char[] arr) {
        int i = 0;
        int length;
        for (length = arr.length; length > i; i++) {
            arr[i] = (char) (arr[i] ^
                    (i % 5 == 0 ? 33 : i % 5 == 1 ? 29 : i % 5 == 2 ?
                            95 : i % 5 == 3 ? 32 : 64));
        }
        return new String(arr).intern();
    }
}
