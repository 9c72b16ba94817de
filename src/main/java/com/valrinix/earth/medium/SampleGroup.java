/*
 * Collects sample shape sources under a name taken from either a CrossplotType or an EnumPair;
 * each constructor leaves the other one null. add records the curve of the first entry as the
 * group's binning. Depending on SampleGroup2.stopOnFirst, later entries may have to share that
 * curve. snapshot copies the synchronized list into an array-backed list, so readers such as
 * findByKey iterate over the copy rather than the live list.
 */
package com.valrinix.earth.medium;

import com.valrinix.earth.medium.lithofluid.CrossplotType;
import com.valrinix.experimental.sample.Series;
import com.valrinix.util.ValidationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SampleGroup {
    public final CrossplotType lithofluid;
    public final EnumPair source;
    /**
     * A raw synchronized list. add also synchronizes on the group, and readers iterate through
     * snapshot instead of this list.
     */
    public final List entries = Collections.synchronizedList(new ArrayList());
    private Series binning;

    public SampleGroup(CrossplotType lithofluid2) {
        lithofluid = lithofluid2;
        source = null;
    }

    public SampleGroup(EnumPair source2) {
        lithofluid = null;
        source = source2;
    }

    public ShapeSource findByKey(String key) {
        // With SampleGroup2.stopOnFirst set, only the first entry is tested: any other key returns
        // null after one comparison.
        boolean forward = SampleGroup2.stopOnFirst;
        Iterator it = snapshot().iterator();
        while (it.hasNext()) {
            SampleShapeSource entry = (SampleShapeSource) it.next();
            // Each entry's key value is cast to String, so a non-String value throws
            // ClassCastException.
            if (((String) entry.key.getValue()).equals(key)) {
                return entry;
            }
            if (forward) {
                return null;
            }
        }
        return null;
    }

    public Series getBinning() {
        return this.binning;
    }

    public synchronized void add(SampleShapeSource entry) {
        // The first entry sets the binning. When stopOnFirst is false it is added at once. When
        // true it falls through to the check below, comparing its curve with itself.
        if (this.entries.size() == 0) {
            this.binning = (Series) entry.getCurve();
            if (!SampleGroup2.stopOnFirst) {
                this.entries.add(entry);
                return;
            }
        }
        // A later entry whose curve is not equal to the binning is not added. The
        // ValidationException text is built from encodedStrings[1], the binning, encodedStrings[0]
        // and the entry's curve.
        if (!entry.getCurve().equals(this.binning)) {
            throw new ValidationException(encodedStrings[1] + this.binning + encodedStrings[0] + entry.getCurve());
        }
        this.entries.add(entry);
    }

    public List snapshot() {
        // The copy has a fixed size: set works, but add and remove throw
        // UnsupportedOperationException.
        return Arrays.asList(this.entries.toArray(new SampleShapeSource[0]));
    }

    /**
     * Prefers the lithofluid key; if lithofluid is null and source is also null, source.getName
     * throws NullPointerException.
     */
    public String getName() {
        if (this.lithofluid != null) {
            return this.lithofluid.getKey();
        }
        return this.source.getName();
    }

    // Reverses the XOR obfuscation applied to the string table.
    private static String decodeStrings(char[] data) {
        int length = data.length;

        for (int i = 0; i < length; i++) {
            char c = data[i];
            char xor;
            switch (i % 5) {
                case 0:
                    xor = '\n';
                    break;
                case 1:
                    xor = '\\';
                    break;
                case 2:
                    xor = 'U';
                    break;
                case 3:
                    xor = 'S';
                    break;
                default:
                    xor = 'F';
                    break;
            }
            data[i] = (char) (c ^ xor);
        }

        return (new String(data)).intern();
    }

    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 70);
        }
        return chars;
    }

    /**
     * Decoded at class load: toXorChars XORs a lone character with 70, then decodeStrings applies
     * the five-value key.
     */
    private static String[] encodedStrings = new String[]{
            decodeStrings(toXorChars("")),
            decodeStrings(toXorChars(""))
    };
}
