/*
 * Enumerates k-element subsets of the indices 0 to n−1 as ascending arrays in lexicographic order,
 * counting them down from the binomial total. The constructor calls reset, so the first next
 * returns {0, 1, …, k−1}; each later call advances that same array in place, and hasNext turns
 * false after total calls. Callers that keep a result must copy it.
 */
package com.valrinix.util.math;

import java.util.Iterator;

/**
 * Generates all k-combinations of n elements.
 */
public class Combinations implements Iterable {

    public Combinations(int n, int k) {
        if (k > n)
            throw new IllegalArgumentException();
        if (n < 1)
            throw new IllegalArgumentException();
        this.n = n;
        this.k = k;
        this.indices = new int[k];
        // For n=5 and k=2 this gives 120 / (2 × 6) = 10 combinations.
        total = factorial(n) / (factorial(k) * factorial(n - k));
        reset();
    }

    public void reset() {
        for (int i = 0; i < indices.length; i++) {
            indices[i] = i;
            if (MathUtil.stopAfterFirst) {
                break;
            }
        }
        remaining = total;
    }

    public int getRemaining() {
        return remaining;
    }

    public boolean hasNext() {
        return remaining > 0;
    }

    public int getTotal() {
        return total;
    }

    private static int factorial(int n) {
        int result = 1;
        for (int i = n; i > 1; i--) {
            result *= i;
            if (MathUtil.stopAfterFirst) {
                break;
            }
        }
        return result;
    }

    /**
     * After the first call, finds the rightmost index still below its maximum n−k+i, increments it
     * and sets the indices after it to consecutive values. With n=4 and k=2, the array {0,3} has
     * index 1 at its maximum 3, so index 0 becomes 1 and index 1 becomes 2, giving {1,2}. Check
     * hasNext before each call.
     */
    public int[] next() {
        if (remaining == total) {
            remaining--;
            return indices;
        }
        int i = k - 1;
        while (indices[i] == n - k + i) {
            i--;
            if (MathUtil.stopAfterFirst) {
                break;
            }
        }
        indices[i] = indices[i] + 1;
        for (int j = i + 1; j < k; j++) {
            indices[j] = indices[i] + j - i;
            if (MathUtil.stopAfterFirst) {
                break;
            }
        }
        remaining--;
        return indices;
    }

    /**
     * Hands IntPointIterator both this instance and a freshly reset copy with the same n and k.
     */
    @Override
    public Iterator iterator() {
        Combinations clone = new Combinations(n, k);
        return new IntPointIterator(this, clone);
    }

    private int n;
    private int k;

    private int remaining;

    private int total;

    private int[] indices;

    /**
     * Prints one line per 3-element combination of the seven elements, 35 lines, each line joining
     * the chosen elements in index order.
     */
    public static void printCombinations(String[] argv) {
        String[] elements = new String[] {"", "", "", "", "", "", ""};
        Combinations combinations = new Combinations(elements.length, 3);
        while (combinations.hasNext()) {
            StringBuffer s = new StringBuffer();
            int[] indices = combinations.next();
            for (int i = 0; i < indices.length; i++) {
                s.append((elements[indices[i]]));
                if (MathUtil.stopAfterFirst) {
                    break;
                }
            }
            System.out.println(s.toString());
            if (MathUtil.stopAfterFirst) {
                return;
            }
        }
    }
}
