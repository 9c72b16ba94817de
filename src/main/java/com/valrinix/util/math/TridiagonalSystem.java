/*
 * Stores a tridiagonal matrix as three arrays and solves it by forward elimination and back
 * substitution, without pivoting. setEntry places each in-band element, and solve derives the
 * solution from those arrays.
 */
package com.valrinix.util.math;

public class TridiagonalSystem {

    double subDiagonal[];
    double superDiagonal[];
    double diagonal[];
    int size;

    public TridiagonalSystem(int size) {
        diagonal = new double[size];
        subDiagonal = new double[size];
        superDiagonal = new double[size];
        this.size = size;
    }

    /**
     * Entry (i, i+1) goes to subDiagonal[i] and entry (i, i-1) to superDiagonal[i], so
     * superDiagonal[0] and subDiagonal[size-1] are never set; entries more than one step off the
     * diagonal throw.
     */
    public void setEntry(int i, int j, double value) {
        if (i < 0 || j < 0 || i >= size || j >= size)
            throw new IllegalArgumentException(messages[3] + i + ""
                    + j + messages[0] + size + "" + size + messages[2]);
        if (i == j) {
            diagonal[i] = value;
            return;
        }
        if (i == j - 1) {
            subDiagonal[i] = value;
            return;
        }
        if (i == j + 1) {
            superDiagonal[i] = value;
            return;
        }
        throw new IllegalArgumentException(messages[3]+i+""+j+messages[1]);
    }

    // Solves the system for the right-hand side b without modifying the stored diagonals
    public double[] solve(double b[]) {
        if (b.length != size) {
            throw new IllegalArgumentException(messages[6]+size+messages[4]+b.length+messages[5]);
        }

        double aDiag[] = subDiagonal.clone();
        double cDiag[] = superDiagonal.clone();
        double diag[] = diagonal.clone();
        double v[] = b.clone();

        // Each row's below-diagonal entry is eliminated using the previous pivot; a zero pivot
        // gives Infinity or NaN rather than an exception.
        for (int i = 1; i < size; i++) {
            double m = cDiag[i] / diag[i - 1];
            diag[i] -= m * aDiag[i - 1];
            v[i] -= m * v[i - 1];
        }

        // Example: diagonal entries 2 and 2, both off-diagonal entries 1, and b = [3, 3].
        // Elimination makes diag[1] = 1.5 and v[1] = 1.5, this step makes v[0] = 2, and the final
        // division yields [1, 1].
        for (int i = size - 2; i >= 0; i--) {
            v[i] -= aDiag[i] / diag[i + 1] * v[i + 1];
        }

        for (int i = 0; i < size; i++) {
            v[i] /= diag[i];
        }

        return v;
    }

    private static String[] messages;

    private static char[] decodeChars(String s) {
        char ret[] = s.toCharArray();
        if (ret.length == 1) ret[0] ^= 30;
        return ret;
    }

    // XORs each character with a key that cycles every five positions
    private static String decodeString(char src[]) {

        for (int i = 0, ceil = src.length; i < ceil; i++) {
            src[i] ^= i % 5 == 0 ? 70 : (i % 5 == 1 ? 49
                    : (i % 5 == 2 ? 66
                    : (i % 5 == 3 ? 32
                    : 30)));
        }

        return new String(src).intern();

    }

    static {
        messages = new String[]{decodeString(decodeChars("")),decodeString(decodeChars("")),
                decodeString(decodeChars("")),decodeString(decodeChars("")),
                decodeString(decodeChars("")),decodeString(decodeChars("")),
                decodeString(decodeChars(""))};
    }


}
