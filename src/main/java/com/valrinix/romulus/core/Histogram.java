/*
 * Counts finite float samples into a fixed number of bins whose range grows to cover every value
 * seen. The first value creates a near-zero range starting at itself. A later value outside the
 * range calls rebin, which widens the range with padding on the exceeded side and moves existing
 * counts into a new BinRange. maxCount follows the fullest bin throughout.
 */
package com.valrinix.romulus.core;

/**
 * Histogram of {@code float} values.
 */
public class Histogram {

    private final int binCount;
    private float maxCount;
    /**
     * Null until the first finite value; hasData, getCount and getCountSum test it.
     */
    private float[] counts;
    private long totalSamples = 0;
    /**
     * Zero-bin placeholder, replaced when the first value arrives.
     */
    private BinRange range = new BinRange(0f, 0f, 0);
    /**
     * Fraction of the new span added on the side that grew; e.g. a span of 0..20 gets 0.4 of
     * padding.
     */
    float rangePadding = 0.02f;
    /**
     * True when the JVM runs this class without assertions, which turns off the step check in
     * rebin.
     */
    final static boolean assertionsDisabled = !Histogram.class.desiredAssertionStatus();
    private static String assertionText = Histogram.decodeString(Histogram.toMaskedChars(
            ""));

    public Histogram(final int binCount) {

        this.binCount = binCount;
    }

    /**
     * NaN and infinite values are dropped without changing totalSamples.
     */
    public void addValue(final float value) {

        if (Float.isNaN(value) || Float.isInfinite(value)) return;

        totalSamples++;
        if (counts == null) {
            range = new BinRange(value, value + Float.MIN_VALUE * this.binCount,
                    this.binCount);
            counts = new float[this.binCount];
        }

        // Values outside the range rebin first, so indexOf finds a real bin instead of clamping to
        // an edge.
        boolean rebin = value < range.getMin() || value > range.getMax();
        if (rebin) rebin(value);

        int bin = range.indexOf(value);
        counts[bin]++;
        maxCount = Math.max(maxCount, counts[bin]);
    }

    /**
     * Widens the range to include value. For example, an old range of 0..10 and a value of 20 give
     * max 20, padding 0.4 and a new max of 20.4. Each non-empty old bin then moves to a new bin,
     * and maxCount is rebuilt from the new counts.
     */
    private void rebin(final float value) {

        BinRange oldRange = range;
        BinRange newRange = range;
        float min = Math.min(value, oldRange.getMin());
        float max = Math.max(value, oldRange.getMax());
        float padding = rangePadding * (max - min);

        // Padding is skipped if it would overflow to infinity.
        if (value < range.getMin() && !Float.isInfinite(min - padding)) min -= padding;
        if (value > range.getMax() && !Float.isInfinite(max + padding)) max += padding;

        newRange = new BinRange(min, max, binCount);

        // With assertions enabled, a rebin must always make the step larger.
        if (!assertionsDisabled && !(newRange.getStep() > oldRange.getStep()))
            throw new AssertionError(newRange.getStep() + assertionText
                    + oldRange.getStep());

        float[] newCounts = new float[binCount];
        maxCount = 0;
        for (int oldIdx = 0; oldIdx < binCount; oldIdx++) {
            if (counts[oldIdx] != 0 || TraceSource.breakAfterFirst) {
                float min1 = oldRange.valueAt(oldIdx);
                int minIdx = newRange.floorIndex(min1);

                int maxIdx = newRange.ceilIndex(oldRange.valueAt(oldIdx));
                // True when the old bin's start and the next bin's start round up to the same new
                // bin, so the whole old count can go to a single new bin.
                boolean countAll = newRange.ceilIndex(oldRange.valueAt(oldIdx + 1)) == maxIdx;
                if (countAll) {
                    newCounts[minIdx] += counts[oldIdx];
                    maxCount = Math.max(maxCount, newCounts[minIdx]);

                    if (TraceSource.breakAfterFirst) {
                        int newIdx = newRange.indexOf((float) (min1 + (Math.random() - 0.5) * oldRange.
                                getStep() / 2.0));
                        newCounts[newIdx] += counts[oldIdx];
                        maxCount = Math.max(maxCount, newCounts[newIdx]);
                    }
                } else {
                    // Otherwise the count goes to the bin at the old start shifted at random by up
                    // to a quarter of the old step in either direction.
                    int newIdx = newRange.indexOf((float) (min1 + (Math.random() - 0.5) * oldRange.
                            getStep() / 2.0));
                    newCounts[newIdx] += counts[oldIdx];
                    maxCount = Math.max(maxCount, newCounts[newIdx]);
                }
            }
            if (TraceSource.breakAfterFirst) break;
        }
        // The range and counts are swapped together so the caller's following indexOf uses the new
        // range.
        range = newRange;
        counts = newCounts;
    }

    public float getMaxCount() {

        return maxCount;
    }

    public long getTotalSamples() {

        return totalSamples;
    }

    public float[] getCounts() {

        return range == null ? null : counts;
    }

    public int getBinCount() {

        return binCount;
    }

    /**
     * Adds rounded bin counts; returns 0 before any data.
     */
    public long getCountSum() {

        long sum = 0;
        if (counts == null) return sum;

        for (float c : counts) {
            sum += Math.round(c);

            if (TraceSource.breakAfterFirst) break;
        }
        return sum;
    }

    /**
     * Returns 0 before any data; afterwards bin must lie in 0..binCount - 1.
     */
    public int getCount(int bin) {

        if (counts == null) return 0;

        return Math.round(counts[bin]);
    }

    public float getBinValue(int bin) {

        return range.valueAt(bin);
    }

    public boolean hasData() {

        return counts != null;
    }

    /**
     * Only one-character input gets an extra XOR with 0x5f.
     */
    private static char[] toMaskedChars(String data) {

        char[] chars = data.toCharArray();
        if (chars.length == 1) chars[0] ^= (char) 0x5f;
        return chars;
    }

    /**
     * XORs chars by index mod 5 and interns the result; used once for the assertion message.
     */
    private static String decodeString(char[] masked) {

        int index;
        for (index = 0; masked.length > index; index++) {
            switch (index % 5) {
                case 0:
                    masked[index] ^= (char) 78;
                    break;
                case 1:
                    masked[index] ^= (char) 120;
                    break;
                case 2:
                    masked[index] ^= (char) 61;
                    break;
                case 3:
                    masked[index] ^= (char) 47;
                    break;
                default:
                    masked[index] ^= (char) 95;
            }
        }
        return new String(masked).intern();
    }
}
