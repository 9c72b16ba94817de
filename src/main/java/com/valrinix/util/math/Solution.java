package com.valrinix.util.math;

import java.util.Arrays;

/**
 * A candidate point of an optimization together with its objective value.
 * Solutions are ordered by their fitness according to the sign of the
 * optimizer; equal fitness values are ordered by the point's values.
 */
class Solution implements Comparable {

    private double[] values;

    private double fitness;

    final SimplexOptimizer direction;

    public Solution(final SimplexOptimizer direction, final double[] values,
                    Objective objective) {
        this.direction = direction;
        this.values = values;
        this.fitness = objective.evaluate(values);
        // a NaN objective value is replaced by a signed infinity
        if (this.fitness != this.fitness) {
            this.fitness = SimplexOptimizer.getSign(this.direction) * Double.POSITIVE_INFINITY;
        }

    }

    public double[] getValues() {
        return this.values;
    }

    public double getFitness() {
        return this.fitness;
    }

    public int compareTo(final Object o) {
        final Solution b = (Solution) o;
        // try to compare solution objectives
        if (this.fitness < b.fitness)
            return SimplexOptimizer.getSign(this.direction);
        if (this.fitness > b.fitness)
            return -SimplexOptimizer.getSign(this.direction);
        // compare solution variables when the objectives are equal
        for (int i = 0; i < this.values.length; i++) {
            if (this.values[i] < b.values[i])
                return 1;
            if (this.values[i] > b.values[i])
                return -1;
        }
        return 0;
    }

    public boolean equals(final Object o) {
        return 0 == this.compareTo(o);
    }

    public String toString() {
        return Arrays.toString(this.values) + separator + this.fitness;
    }

    private static String separator = decode(decode(""));

    private static char[] decode(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 29;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int j = chars[i];
            switch (i % 5) {
                case 0:
                    j ^= 86;                    break;
                case 1:
                    j ^= 41;                    break;
                case 2:
                    j ^= 91;                    break;
                case 3:
                    j ^= 64;                    break;
                default:
                    j ^= 29;
            }
            chars[i] = (char) j;
        }
        return new String(chars).intern();
    }
}
