/*
 * Removes the selected picks from a well-top list. It collects the well records of the picks,
 * keeps only the tops not among them, and returns a new WellTopList with the original name. Fewer
 * than two remaining tops throw a ValidationException. On success the owner's selected picks are
 * reset to an empty list. When assertions are enabled for WellModel3, merge must run on the Swing
 * event thread.
 */
package com.valrinix;

import com.valrinix.earth.well.TravelPath;
import com.valrinix.earth.well.WellTopList;
import com.valrinix.util.ValidationException;

import fj.F2;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

class WellPickMerger implements F2 {
    /**
     * True when assertions are disabled for WellModel3, which turns off the event-thread check in
     * merge.
     */
    static final boolean assertionsDisabled;
    final List picks;
    final WellModel3 owner;
    /**
     * Message used for the validation failure, built once at class load.
     */
    private static String validationMessage = WellPickMerger.decodeString(WellPickMerger.toXorChars(""));

    static {
        assertionsDisabled = !WellModel3.class.desiredAssertionStatus();
    }

    WellPickMerger(WellModel3 owner, List picks) {
        this.owner = owner;
        this.picks = picks;
    }

    /**
     * entry is not used; the picks given to the constructor decide what is removed. Example: tops
     * A, B, C, D with picks on B and D leave A and C, which passes, while picks on B, C and D
     * leave only A and throw.
     */
    public WellTopList merge(DepthEntry entry, WellTopList topList) {
        int stopFlag = WellModel3.stopFlag;
        if (!(assertionsDisabled || SwingUtilities.isEventDispatchThread())) {
            throw new AssertionError();
        }
        ArrayList newTops = new ArrayList();
        ArrayList wpickRecords = new ArrayList(this.picks.size());
        for (DepthEntry pick : (List<DepthEntry>) this.picks) {
            wpickRecords.add(DepthEntry.getWellRecord(pick));
            if (stopFlag != 0) break;
        }
        for (TravelPath record : (List<TravelPath>) topList.getTops()) {
            // contains relies on equals, so matching depends on TravelPath equality; kept tops
            // stay in their input order.
            if (!wpickRecords.contains(record)) {
                newTops.add(record);
            }
            if (stopFlag != 0) break;
        }
        if (newTops.size() < 2) {
            throw new ValidationException(WellPickMerger.validationMessage);
        }
        // Runs only after the size check passes, so a rejected merge leaves the selection as it
        // was.
        WellModel3.setSelectedPicks(this.owner, new ArrayList<DepthEntry>());
        return new WellTopList(topList.getName(), (TravelPath[]) newTops.toArray(new TravelPath[0]));
    }

    @Override
    public Object f(Object entry, Object topList) {
        return this.merge((DepthEntry) entry, (WellTopList) topList);
    }

    /**
     * Changes the input only when it is exactly one char long; other lengths pass through
     * unchanged.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 7;
        }
        return chars;
    }

    /**
     * Each char is XORed with one of five keys chosen by its position modulo 5, overwriting the
     * array in place before the string is interned.
     */
    private static String decodeString(char[] chars) {
        int index = 0;
        for (char c : chars) {
            int key;
            switch (index % 5) {
                case 0: {
                    key = 79;
                    break;
                }
                case 1: {
                    key = 40;
                    break;
                }
                case 2: {
                    key = 46;
                    break;
                }
                case 3: {
                    key = 61;
                    break;
                }
                default: {
                    key = 7;
                    break;
                }
            }
            chars[index++] = (char) (c ^ key);
        }
        return new String(chars).intern();
    }
}
