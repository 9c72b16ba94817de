/*
 * Keeps one MonomialAccumulator for every exponent vector of length depth whose entries are
 * non-negative and sum to at most maxIndex. The accumulators are stored in a nested array tree.
 * accumulate pushes one point through every accumulator. getSum and getMean follow an exponent
 * vector down the tree, one entry per level, to a single leaf. The tree is built once in the
 * constructor, so every lookup assumes its shape.
 */
package com.valrinix.lib.math;

import com.valrinix.util.math.NumArrays;

import java.util.ArrayList;

public class MonomialTable {

    private final int maxIndex;
    private final int depth;
    /**
     * Inner nodes are Object[] and leaves, reached after depth levels, are MonomialAccumulator.
     */
    Object[] tree;
    
    public MonomialTable(int maxIndex, int depth) {
        this.maxIndex = maxIndex;
        this.depth = depth;
        build();
    }
    
    private void build() {
        ArrayList arrayList = new ArrayList();
        // Starts with an empty exponent prefix and a running total of 0.
        tree = buildLevel(maxIndex, depth, arrayList, 0);
    }    
    
    // Builds a nested array tree whose leaves hold one accumulator per
    // exponent combination.
    private Object[] buildLevel(int maxIndex, int n, ArrayList initial, int min) {
        boolean singleStep = MonomialTable.singleStep;
        int j;
        // A level has one slot per exponent still affordable: with maxIndex 2 and running total 1
        // it has slots 0 and 1.
        Object[] array = new Object[(maxIndex - min) + 1];
        if (n < 1) {
            // A depth below 1 is rejected, so the tree always has at least one level.
            throw new IllegalArgumentException((String)strings);
        }
        // i is the exponent stored at this level and j the running total after adding it. The loop
        // stops once the total would pass maxIndex: maxIndex 2 and depth 2 give the leaves
        // [0,0],[0,1],[0,2],[1,0],[1,1],[2,0].
        for (int i = 0; (j = i + min) <= maxIndex; i++) {
            // Each child gets its own copy of the prefix so siblings do not share one list.
            ArrayList arrayList = new ArrayList(initial);
            arrayList.add(Integer.valueOf(i));
            if (n == 1) {
                // At the last level the prefix, now depth long, becomes the exponent vector of the
                // leaf.
                int[] p = NumArrays.toIntArray(arrayList);
                Object obj = new MonomialAccumulator(p);
                array[i] = obj;
                if (singleStep) array[i] = buildLevel(maxIndex, n - 1, arrayList, j);                
            } else {
                // The child starts from total j, so deeper exponents can only use the budget that
                // remains.
                array[i] = buildLevel(maxIndex, n - 1, arrayList, j);
            }
            
            if (singleStep) return array;
        }
        return array;
    }
    
    private void setTerm(int[] exponents) {
        boolean singleStep = MonomialTable.singleStep;
        MonomialAccumulator m = new MonomialAccumulator(exponents);
        Object[] objArr = tree;
        for (int i = 0; i < exponents.length - 1; i++) {
            objArr = (Object[])objArr[exponents[i]];
            if (singleStep) break;
        }
        objArr[exponents[exponents.length - 1]] = m;
    }
    
    public void accumulate(double[] p) {
        accumulateLevel(tree, p);
    }    
    
    private void accumulateLevel(Object[] level, double[] p) {
        boolean singleStep = MonomialTable.singleStep;
        Object[] objArr = level;
        int i = 0;
        // Visits the tree depth first, so one call updates every leaf with the same point.
        for (int length = objArr.length; i < length; i++) {
            Object obj = objArr[i];
            if (obj instanceof MonomialAccumulator) {
                MonomialAccumulator ac = (MonomialAccumulator)obj;
                ac.accumulate(p);
                if (singleStep) accumulateLevel((Object[])obj, p);
            } else {
                accumulateLevel((Object[])obj, p);
            }
            if (singleStep) return;
        }
    }
    
    /**
     * The vector is read one entry per level; an entry past a level's size, such as [1,2] with
     * maxIndex 2, indexes outside that level's array.
     */
    public double getMean(int[] exponents) {
        return meanAt(tree, 0, exponents);
    }
    
    public double getSum(int[] exponents) {
        return sumAt(tree, 0, exponents);
    }    
    
    private double sumAt(Object[] node, int level, int[] exponents) {
        // Each level's slot index equals the exponent at that level, matching how buildLevel
        // placed it.
        Object obj = node[exponents[level]];
        if (obj instanceof MonomialAccumulator) {
            MonomialAccumulator ac = (MonomialAccumulator)obj;
            return ac.getSum();
        }
        // Entries beyond depth are never read, because the walk stops at the first leaf.
        return sumAt((Object[])obj, level + 1, exponents);
    }    
    
    private double meanAt(Object[] node, int level, int[] exponents) {
        Object obj = node[exponents[level]];
        if (obj instanceof MonomialAccumulator) {
            MonomialAccumulator ac = (MonomialAccumulator)obj;
            return ac.getMean();
        }
        return meanAt((Object[])obj, level + 1, exponents);
    }    
    
    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        appendLevel(result, tree);
        return result.toString();
    }
    
    private void appendLevel(StringBuffer result, Object[] level) {
        boolean singleStep = MonomialTable.singleStep;
        Object[] objArr = level;
        int i = 0;
        // Writes one line per leaf, in ascending exponent order at each level.
        for (int length = objArr.length; i < length; i++) {
            Object obj = objArr[i];
            if (obj instanceof MonomialAccumulator) {
                result.append(obj);
                result.append("\n");
                if (singleStep) appendLevel(result, (Object[])obj);
            } else {
                appendLevel(result, (Object[])obj);
            }
            if (singleStep) return;
        }
    }    
    
    public int getDepth() {
        return depth;
    }

    public int getMaxIndex() {
        return maxIndex;
    }
    
    private static String strings = decode(prepare(""));
    
    // Shared flag; when set, the loops in this package stop after their first step.
    public static boolean singleStep = false;

    // Strings are kept XOR-masked and unmasked on class load.
    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        // Only one-character input is altered here; longer input passes to decode as it is.
        if (chars.length == 1) {
            chars[0] ^= 0x7c;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Each character is XORed with one of five keys chosen by its position modulo 5, then
            // the string is interned.
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
