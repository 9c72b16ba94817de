/*
 * Key over an int array whose equality compares length and then each element in order, and whose
 * hash is computed once in the constructor and returned by hashCode. intern wraps the array in a
 * new key, hands it to the shared WeakHashSet pool through intern2, and returns that result cast
 * to IndexKey. toString shows the array's contents.
 */
package com.valrinix.util;

import java.util.Arrays;

public class IndexKey {
    public static IndexKey intern(int[] values) {
        return (IndexKey) pool.intern2(new IndexKey(values));
    }

    public IndexKey(int[] values) {
        int i = ValidationException.loopBreakFlag;

        // The array is kept by reference and not copied, so callers must leave it unchanged or
        // equals and the stored hash will disagree.
        this.values = values;
        this.length = values.length;
        // With loopBreakFlag at zero, the hash starts at 17 and becomes 37 * hash + value for each
        // element: {1, 2} gives 17 * 37 + 1 = 630, then 630 * 37 + 2 = 23312.
        int hash1 = 17;
        int[] arr = values;
        int len = arr.length;
        int pos = 0;
        while (pos < len) {
            int value = arr[pos];
            hash1 = 37 * hash1 + value;
            pos++;
            if (i != 0) break;
        }
        this.hash = hash1;
    }


    @Override
    public boolean equals(Object rhs) {
        int i = ValidationException.loopBreakFlag;
        if (this == rhs) {
            return true;
        }
        if (!(rhs instanceof IndexKey)) {
            return false;
        }
        IndexKey other = (IndexKey) rhs;
        if (this.length != other.length) {
            return false;
        }
        for (int idx = 0; idx < this.length; idx++) {
            if (this.values[idx] != other.values[idx]) {
                return false;
            }
            if (i != 0) break;
        }
        return true;
    }

    private static final WeakHashSet pool = new WeakHashSet();
    private final int[] values;
    private final int length;

    @Override
    public int hashCode() {
        return this.hash;
    }

    private final int hash;

    @Override
    public String toString() {
        return Arrays.toString(this.values);
    }
}
