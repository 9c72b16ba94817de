package com.valrinix.experimental.dugio;

import com.valrinix.util.ThreadInterruptGuard;

import java.util.concurrent.Callable;

/**
 * Sums the values of a distance function over all coordinate pairs formed from one block of each of the two axes of
 * a {@link SeismicExporter}, and reports progress when done.
 */
class PairwiseSumTask implements Callable {
    int linearIndex;

    final CoordinateIndexer distanceFunction;
    final int sampleCount;
    final int taskId;
    final int firstIndex;
    final int secondIndex;
    final SeismicExporter exporter;
    final com.valrinix.util.swing.ProgressListener progressListener;
    private static String[] strings = {decodeXor(toCharArrayXor("")),
            decodeXor(toCharArrayXor("")), decodeXor(toCharArrayXor(""))};

    /**
     * Task constructor.
     *
     * @param exporter         the volume exporter
     * @param ILIndex          the first axis index
     * @param XLIndex          the second axis index
     * @param taskId           the task ID
     * @param distanceFunction the spatial distance function
     * @param sampleCount      the number of samples in each trace
     * @param progressListener the progress listener
     */
    PairwiseSumTask(SeismicExporter exporter, int ILIndex, int XLIndex, int taskId, final CoordinateIndexer distanceFunction, final int sampleCount, com.valrinix.util.swing.ProgressListener progressListener) {
        this.exporter = exporter;
        firstIndex = ILIndex;
        secondIndex = XLIndex;
        this.taskId = taskId;
        this.distanceFunction = distanceFunction;
        this.sampleCount = sampleCount;
        this.progressListener = progressListener;
        linearIndex = 1 + firstIndex * SeismicExporter.getCrosslineIndex(exporter).rowCount + secondIndex;
    }

    /**
     * Computes the pairwise sum of distances between each coordinate pair that can be formed from the two axes.
     *
     * @return the sum of the distances scaled to <code>sampleCount</code> samples.
     * @throws Exception in case the task gets interrupted
     */
    public Long computeDistanceSum() throws Exception {
        SeismicExporter.getLogger().fine(strings[1] + linearIndex + strings[2] + taskId);
        int[] firstIndices = SeismicExporter.getRowIndex(exporter).indicesAt(firstIndex);
        int[] secondIndices = SeismicExporter.getCrosslineIndex(exporter).indicesAt(secondIndex);
        long sum = 0;
        for (int i : firstIndices)
            for (int j : secondIndices) {
                ThreadInterruptGuard.checkInterrupted();
                sum += distanceFunction.distance(SeismicExporter.getFirstAxis(exporter).valueAt(i), SeismicExporter.getSecondAxis(exporter).valueAt(j), sampleCount);
            }
        progressListener.advance(1);
        SeismicExporter.getLogger().fine(String.format(strings[0], sum, linearIndex, taskId));
        return sum;
    }

    /**
     * Performs the distance sum of this coordinate pair.
     *
     * @return the sum of the distances scaled to <code>sampleCount</code> samples.
     * @throws Exception in case the task gets interrupted
     */
    @Override
    public Object call() throws Exception {
        return computeDistanceSum();
    }

    /**
     * Prepares an encoded string constant for {@link #decodeXor(char[])}.
     */
    private static char[] toCharArrayXor(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 17;
        return chars;
    }

    /**
     * Decodes an encoded string constant with a repeating five-value XOR key.
     */
    private static String decodeXor(char[] s) {
        char[] chars = s;
        for (int i = 0, end = chars.length; end > i; i++) {
            chars[i] ^= i % 5 == 0 ? 36 : i % 5 == 1 ? 53 : i % 5 == 2 ? 96 : i % 5 == 3 ? 43 : 17;
        }
        return new String(chars).intern();
    }
}
