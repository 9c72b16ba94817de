package com.valrinix.romulus;

import java.util.Random;

/**
 * A random order of the indices 0..n-1: the index of a value of a header that is not kept in order.
 */
class Permutation implements IntTransform {

    private final int[] order;

    Permutation(int n) {
        order = new int[n];
        for (int i = 0; i < n; i++) {
            order[i] = i;
        }
        // Unseeded, so the order differs from run to run.
        Random random = new Random();
        // Fisher-Yates shuffle: every order is equally likely, and each index 0..n-1 appears
        // exactly once.
        for (int i = n - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int t = order[i];
            order[i] = order[j];
            order[j] = t;
        }
    }

    @Override
    public int apply(int i) {
        // An index outside 0..n-1 throws ArrayIndexOutOfBoundsException.
        return order[i];
    }
}
