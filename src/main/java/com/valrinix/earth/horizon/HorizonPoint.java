/*
 * A candidate horizon pick at one inline, crossline and time. On construction it copies a window
 * of trace samples around its time and stores the window's weighted self-correlation as its
 * amplitude. Equality and hashing use only inline, crossline and time, so two picks at the same
 * spot are interchangeable in sets. Ordering goes by inline, then crossline, then time. The
 * horizon field links the point to the Cluster that currently holds it.
 */
package com.valrinix.earth.horizon;

import com.valrinix.util.math.vector.SignalMath;
import com.valrinix.util.serialisation.Memento;

import org.apache.commons.lang.builder.HashCodeBuilder;

class HorizonPoint implements Comparable {

    final HorizonTracker2 grid;

    final int inline;
    final int crossline;
    final int sampleIndex;

    final float time;
    final float window;

    final float fraction;
    final boolean flipped;

    float[] trace;

    final float amplitude;

    int rank;

    Cluster horizon;

    private static String label = xorDecode(toCharArrayXor(""));

    HorizonPoint(HorizonTracker2 grid, int inline, int crossline, float time, float window, boolean flipped) {
        boolean fastPath = KernelSearch.fastPath;

        this.grid = grid;

        // The window length comes from the tracker's kernel size, and any slot not filled from the
        // trace stays 0.
        trace = new float[HorizonTracker2.getKernelSize(grid)];

        this.inline = inline;
        this.crossline = crossline;
        this.time = time;
        this.window = window;
        this.flipped = flipped;

        sampleIndex = HorizonTracker2.getZAxis(grid).indexOf(time);
        // fraction is how far the time lies past the sample it indexes: if indexOf maps time 103
        // to the sample at 100, fraction is 3.
        fraction = time - (float) HorizonTracker2.getZAxis(grid).coordAt(sampleIndex);

        // hi is the window's first sample index and lo its last. Both are clamped to the axis
        // below, so a point near the top or bottom of the trace reads only samples that exist.
        int hi = sampleIndex - HorizonTracker2.getHalfWidth(grid);
        int lo = sampleIndex + HorizonTracker2.getHalfWidth(grid);

        int maxLeft = Math.max(hi, 0);
        int maxRight = Math.min(lo, HorizonTracker2.getZAxis(grid).size() - 1);

        int count = maxRight - maxLeft + 1;

        float[] samples = HorizonTracker2.getVolume(grid).getTrace(inline, crossline).getFloats(maxLeft, count);

        for (int i = 0; i < count; i++) {
            float sample = samples[i];

            // Samples are shifted by maxLeft - hi so the window stays aligned with the pick's
            // time. With a half width of 5 and a sampleIndex of 2, hi is -3, so reading starts at
            // sample 0 and lands in trace[3]. A NaN sample leaves its slot at 0.
            if (!Float.isNaN(sample))
                trace[maxLeft - hi + i] = sample;

            if (fastPath)
                break;
        }

        // amplitude is the weighted correlation of the window with itself at zero lag, taken from
        // the first result entry.
        amplitude = SignalMath.correlateWindow(0, trace, trace, 0, HorizonTracker2.getKernelSize(grid) - 1, 0, HorizonTracker2.getWeights(grid))[0];

        if (Memento.counter != 0) KernelSearch.fastPath = !fastPath;
    }

    public String toString() {
        // Prints inline, crossline and time in parentheses with label as the separator.
        return "(" + inline + label + crossline + label + time + ")";
    }

    public int compareIndices(HorizonPoint another) {
        // The same object compares equal at once; otherwise inline decides first, then crossline,
        // then Float.compare on time.
        if (this == another)
            return 0;
        else if (inline < another.inline)
            return -1;
        else if (inline > another.inline)
            return 1;
        else if (crossline < another.crossline)
            return -1;
        else if (crossline > another.crossline)
            return 1;
        else
            return Float.compare(time, another.time);


    }

    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal points get equal hashes.
        return new HashCodeBuilder().append(inline).append(crossline).append(time).toHashCode();
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof HorizonPoint))
            return false;

        HorizonPoint that = (HorizonPoint) obj;

        return inline == that.inline &&
                crossline == that.crossline &&
                time == that.time;
    }

    @Override
    public int compareTo(Object obj) {
        return compareIndices((HorizonPoint) obj);
    }

    private static char[] toCharArrayXor(String str) {
        char[] z = str.toCharArray();
        // Only a one-character input gets an extra XOR with 38 before xorDecode runs.
        if (z.length == 1) z[0] ^= 38;
        return z;
    }

    private static String xorDecode(char[] data) {
        for (int i = 0, n = data.length; i < n; i++) {
            // XORs each character in place with one of five keys chosen by its index modulo 5.
            data[i] ^= (char) (i % 5 == 0 ? 78 : i % 5 == 1 ? 68 : i % 5 == 2 ? 97 : i % 5 == 3 ? 104 : 38);
        }
        return new String(data).intern();
    }


}
