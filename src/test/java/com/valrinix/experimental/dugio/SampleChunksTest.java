/*
 * Checks how an axis of n samples is cut into consecutive fixed-size chunks by SampleChunks and
 * ChunkIndexer. It also checks how DugioWriterFactory.computeBlockSize picks a chunk side and a
 * page count from the inline and crossline axes, the sample count and a fourth argument. Each case
 * builds unit-step axes and compares the result against counts worked out by hand.
 */
package com.valrinix.experimental.dugio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.Series;

import fj.P2;

import org.junit.Test;

/** How the DUGIO export splits inline/crossline axes into chunks of traces, and sizes its chunks and pages. */
public class SampleChunksTest {

    /**
     * Builds an axis from 0 to n - 1 in steps of 1, so its sample count is n.
     */
    private static Series axis(int n) {
        return Axis2.ofStep(CurveProvider.DEFAULT, 0f, n - 1, 1f);
    }

    @Test
    public void chunksCoverEveryIndexOnceAndEndShort() {
        // Five samples in chunks of 2 give ceil(5 / 2) = 3 chunks: {0, 1}, {2, 3} and a short {4};
        // an index outside 0..2 gives an empty array rather than failing.
        SampleChunks s = new SampleChunks(2, axis(5));
        assertEquals(3, s.chunkCount);
        assertArrayEquals(new int[] {0, 1}, s.chunkSamples(0));
        assertArrayEquals(new int[] {4}, s.chunkSamples(2));
        assertArrayEquals(new int[0], s.chunkSamples(3));
        assertArrayEquals(new int[0], s.chunkSamples(-1));
        // Seven samples in rows of 3 give rows {0, 1, 2}, {3, 4, 5} and {6}, so row 3 lies past
        // the end.
        ChunkIndexer c = new ChunkIndexer(3, axis(7));
        assertEquals(3, c.rowCount);
        assertArrayEquals(new int[] {3, 4, 5}, c.indicesAt(1));
        assertArrayEquals(new int[] {6}, c.indicesAt(2));
        assertArrayEquals(new int[0], c.indicesAt(3));
    }

    @Test
    public void chunkSideIsSmallerAxisOver18ClampedAndPagesHold240ByteHeadersPlusSamples() {
        // The smaller axis sets the side; here that is the 360 crosslines, against 2000 inlines.
        P2<Integer, Integer> p = DugioWriterFactory.computeBlockSize(axis(2000), axis(360), 1000, -1);
        assertEquals(20, (int) p._1());              // 360 / 18
        assertEquals(4, (int) p._2());               // 400 traces * 1240 < 1 MiB
        // Here the inline axis is the smaller one: 900 / 18 = 50, so a chunk holds 50 * 50 = 2500
        // traces.
        p = DugioWriterFactory.computeBlockSize(axis(900), axis(1000), 300, 3);
        assertEquals(50, (int) p._1());
        assertEquals(24, (int) p._2());              // ceil(2500 * 540 / 2^20) = 2, thrice, times 4
        // A 100 by 100 grid would give 100 / 18 = 5, yet the side comes out as 10, so it is held
        // up at a lower bound.
        assertEquals(10, (int) DugioWriterFactory.computeBlockSize(axis(100), axis(100), 0, -1)._1());
    }
}
