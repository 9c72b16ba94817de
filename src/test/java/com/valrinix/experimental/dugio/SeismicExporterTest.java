/*
 * Runs a SeismicExporter over a 25 by 12 grid and two slices, against a recording writer and
 * progress listener. It checks that the runner's total, the coordinates the writer saw, the writer
 * being closed and the final percentage all agree. The writer fails the test on any repeated (x,
 * y, slice) triple, so a trace written twice shows at once. It also returns 1 + slice, so the
 * summed count tells the slices apart.
 */
package com.valrinix.experimental.dugio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.Series;
import com.valrinix.util.logging.ProgressListener;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** The export job: every (inline, crossline) pair of every slice goes to the writer once, chunk by chunk, and the counts add up. */
public class SeismicExporterTest {

    private static Series axis(int n) {
        return Axis2.ofStep(CurveProvider.DEFAULT, 0f, n - 1, 1f);
    }

    /**
     * Holds a key for each (x, y, slice) the writer is handed; adding a key twice returns false
     * and fails the assertion.
     */
    private final Set<String> seen = new HashSet<>();
    private boolean closed;
    private double percent;

    private final CoordinateIndexer writer = new CoordinateIndexer() {
        // Synchronized so that only one thread at a time touches the shared HashSet, which is not
        // thread-safe.
        public synchronized int indexAt(float x, float y, int slice) {
            assertTrue(seen.add(x + "," + y + "," + slice));
            return 1 + slice;
        }

        public void close() {
            closed = true;
        }
    };

    private final ProgressListener progress = new ProgressListener() {
        public void notifyProgressStarted() {
        }

        public void notifyProgressFinished() {
        }

        // Keeps the highest percentage seen, so the final check does not depend on the order of
        // notifications.
        public synchronized void notifyProgressPercentage(double p) {
            percent = Math.max(percent, p);
        }
    };

    @Test
    public void everyTraceOfEverySliceIsWrittenOnceAndCounted() throws Exception {
        // chunks of 10 traces: 3 inline chunks (10, 10, 5) by 2 crossline chunks (10, 2), for 2 slices
        SeismicExporter exporter = new SeismicExporter(axis(25), axis(12), 10, null, 1);
        TaskRunner runner = exporter.buildResult(progress, "t", writer, axis(2));
        assertEquals(900, runner.runSequential());   // 300 traces counting 1, 300 counting 2
        // 25 * 12 = 300 positions per slice, times 2 slices, gives 600 distinct triples.
        assertEquals(600, seen.size());
        assertTrue(closed);
        // The run must end at 100 percent; the tolerance allows for floating-point sums.
        assertEquals(100, percent, 1e-9);
    }
}
