/*
 * Holds one search candidate: a key, a priority, a scale and a depth, plus coefficients and a cost
 * that stay mutable. Equality and hashing rest on the key alone, so two candidates with the same
 * key match whatever their priority or depth.
 */
package com.valrinix.earth.horizon;

public class Candidate {

    final Comparable key;
    final float priority;
    public final float depth;
    /**
     * Set from the constructor's distance argument.
     */
    final float scale;

    double[] coefficients;
    double cost;

    final KernelSearch surface;

    private static String label = xorDecode(toCharArrayXor(""));

    Candidate(KernelSearch surface, Comparable key, float priority, float distance, float depth) {
        this.surface = surface;
        this.key = key;
        this.priority = priority;
        this.scale = distance;
        this.depth = depth;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Candidate))
            return false;
        // Comparing only keys keeps equals consistent with hashCode; a null key makes both throw
        // NullPointerException.
        return key.equals(((Candidate) obj).key);
    }

    public int hashCode() {
        return key.hashCode();
    }

    public String toString() {
        return String.format(label, priority, key);
    }

    private static char[] toCharArrayXor(String str) {
        char[] z = str.toCharArray();
        if (z.length == 1) z[0] ^= 34;
        return z;
    }

    private static String xorDecode(char[] data) {
        for (int i = 0, n = data.length; i < n; i++) {
            data[i] ^= (char) (i % 5 == 0 ? 69 : i % 5 == 1 ? 1 : i % 5 == 2 ? 126 : i % 5 == 3 ? 13 : 34);
        }
        return new String(data).intern();
    }


}
