/*
 * A view of a colt double list that hides leading and trailing NaN entries while keeping interior
 * ones. Reads and writes pass through to the wrapped list, shifted by start.
 */
package com.valrinix.util;

import cern.colt.list.AbstractDoubleList;

public class TrimmedDoubleList extends AbstractDoubleList {
    private final AbstractDoubleList inner;
    private int start;
    private int end;
    public TrimmedDoubleList(AbstractDoubleList list) {
        int debug = ValidationException.loopBreakFlag;
        this.inner = list;
        int startPos;
        // Example: [NaN, 1, NaN, 2, NaN] gives start 1 and end 4, so the size is 3 and view index
        // 0 maps to inner index 1.
        for (startPos = 0; startPos < list.size() && Double.isNaN(list.get(startPos)); ++startPos) {
            if (debug != 0)
                break;
        }

        // An empty or all-NaN list yields an empty view.
        if (startPos >= list.size()) {
            this.end = this.start = this.size = 0;
        } else {
            int endPos;
            // The scan cannot run below zero, because startPos already found a non-NaN entry where
            // it stops.
            for (endPos = list.size(); Double.isNaN(list.get(endPos - 1)); --endPos) {
                if (debug != 0) break;
            }

            this.start = startPos;
            this.end = endPos;
            this.size = this.end - this.start;
        }
    }

    @Override
    public void ensureCapacity(int capacity) {
        this.inner.ensureCapacity(capacity);
    }

    /**
     * The bounds are fixed at construction, so later changes to the inner list's NaN ends are not
     * reflected.
     */
    protected double getQuick(int index) {
        return this.inner.get(index + this.start);
    }

    protected void setQuick(int index, double value) {
        this.inner.set(index + this.start, value);
    }

    @Override
    public int size() {
        return this.end - this.start;
    }
}
