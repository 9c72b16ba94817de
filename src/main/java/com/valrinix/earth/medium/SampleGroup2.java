/*
 * Collects SampleGroups that all share one Series binning and finds one by its lithofluid
 * crossplot type. add rejects a group whose binning differs from the key, while lookups walk a
 * snapshot of the synchronized list.
 */
package com.valrinix.earth.medium;

import com.valrinix.earth.medium.lithofluid.CrossplotType;
import com.valrinix.experimental.sample.Series;
import com.valrinix.util.ValidationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SampleGroup2 {
    private final List entries = Collections.synchronizedList(new ArrayList());
    private final Series key;
    public static boolean stopOnFirst;
    private static String[] strings = new String[]{decode(toXorChars("")), decode(toXorChars(""))};

    public SampleGroup2(Series series) {
        this.key = series;
    }

    public void add(SampleGroup sampleGroup) {
        if (!sampleGroup.getBinning().equals(this.key)) {
            // The message joins the two decoded strings with the expected key and the rejected
            // binning.
            throw new ValidationException(strings[1] + this.key + strings[0] + sampleGroup.getBinning());
        }
        this.entries.add(sampleGroup);
    }

    public List getAll() {
        // Returns a fixed-size view of an array snapshot, so later adds are not seen and the list
        // cannot be resized.
        return Arrays.asList(this.entries.toArray(new SampleGroup[0]));
    }

    public Series getKey() {
        return this.key;
    }

    public ShapeSource shapeOf(CrossplotType crossplotType, String str) {
        SampleGroup sampleGroup = findByMedium(crossplotType);
        // Null when no group matches; otherwise the result comes from findByKey.
        if (sampleGroup != null) {
            return sampleGroup.findByKey(str);
        }
        return null;
    }

    public SampleGroup findByMedium(CrossplotType crossplotType) {
        // Read once, so a change mid-search has no effect; when true only the first group is
        // checked, and an empty list or a mismatch returns null.
        boolean stopEarly = stopOnFirst;
        for (SampleGroup sampleGroup : (List<SampleGroup>) getAll()) {
            if (sampleGroup.lithofluid != null && sampleGroup.lithofluid.equals(crossplotType)) {
                return sampleGroup;
            }
            if (stopEarly) {
                return null;
            }
        }
        return null;
    }

    private static char[] toXorChars(String what) {
        char[] res = what.toCharArray();
        if (what.length() == 1)
            res[0] ^= 34; // key
        return res;
    }

    // Reverses the rotating XOR applied to the stored strings
    private static String decode(char[] src) {
        char[] seq = src;
        for (int i = 0, l = seq.length; i < l; i++)
            seq[i] ^= (i % 5) == 0 ? 97 : (i % 5) == 1 ? 96 : (i % 5) == 2 ? 83 : (i % 5) == 3 ? 2 : 34;
        return new String(seq).intern();
    }
}
