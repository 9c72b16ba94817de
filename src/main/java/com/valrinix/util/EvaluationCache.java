package com.valrinix.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.valrinix.process.function.Function2;

/**
 * Per-thread cache of function values at indexed points: a value is keyed by the function and the index (or pair of
 * indices) of its point(s), and is dropped when the points of an index range change (notifyUpdate).
 */
public class EvaluationCache {

    /** Loop guard that callers read; off. */
    public static boolean inverted = false;

    /**
     * Not synchronized; one instance serves one thread.
     */
    private final Map values = new HashMap();

    public double cachedEvaluate(Function2 function, double[] point, int index) {
        // The key holds the function and index, not the point's values, so a changed point returns
        // the old value until notifyUpdate drops it.
        List key = List.of(function, index);
        Double value = (Double) values.get(key);
        // null means not cached; a stored value is a boxed double, never null.
        if (value == null) {
            value = function.evaluate(point);
            values.put(key, value);
        }
        return value;
    }

    public double cachedEvaluateTwo(PairwiseFunction function, double[] a, int offset1, double[] b, int offset2) {
        List key = List.of(function, offset1, offset2);
        Double value = (Double) values.get(key);
        if (value == null) {
            value = function.apply(this, a, offset1, b, offset2);
            values.put(key, value);
        }
        return value;
    }

    /** Drops the values of every point whose index lies in [start, end). */
    public void notifyUpdate(int start, int end) {
        for (Iterator i = values.keySet().iterator(); i.hasNext();) {
            List key = (List) i.next();
            // k starts at 1 to skip the function; e.g. notifyUpdate(2, 5) drops keys with index 2,
            // 3 or 4 in any position.
            for (int k = 1; k < key.size(); k++) {
                int index = (Integer) key.get(k);
                if (index >= start && index < end) {
                    i.remove();
                    break;
                }
            }
        }
    }
}
