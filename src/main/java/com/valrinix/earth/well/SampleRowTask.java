/*
 * Fills part of a shared output array by interpolating one value for each DepthPoint listed under
 * a single row key. It can run alongside sibling tasks that share three objects: a ValueHolder
 * that records a failure, a ValueWrapper whose Boolean value signals cancellation, and a
 * CountDownLatch that each task counts down once when it ends. While the task runs, a
 * ThreadInterruptListener on the cancel wrapper can interrupt its worker thread. Each task writes
 * only the output slots named by its own points' indexes.
 */
package com.valrinix.earth.well;

import com.valrinix.experimental.interpolation.Volume2;
import com.valrinix.util.ValueHolder;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.IntPair;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.swing.event.ChangeListener;

class SampleRowTask implements Runnable {
    /**
     * Registered on cancellable only while run executes, so a cancel interrupts this task's
     * worker.
     */
    final ChangeListener cancelListener;

    /**
     * Its value is read as a Boolean, and true stops the loop before the next point.
     */
    final ValueWrapper cancellable;

    /**
     * Maps row keys to lists of DepthPoint; a missing key makes run throw NullPointerException,
     * which is caught and stored in monitor.
     */
    final Map rowsByKey;

    final IntPair rowKey;

    /**
     * Shared failure slot: once any task stores a Throwable here, each task still looping stops at
     * its next point.
     */
    final ValueHolder monitor;

    /**
     * Indexed by DepthPoint.index; slots of points the loop never reaches keep their previous
     * values.
     */
    final double[] output;

    final Volume2 interpolator;

    /**
     * Counted down exactly once per run, in the finally block, so a waiter is released after
     * success, cancel or failure.
     */
    final CountDownLatch doneLatch;

    final SeismicSampler owner;

    /**
     * Null until run starts, which is why ThreadInterruptListener checks it before interrupting.
     */
    private Thread worker;

    /**
     * Built once at class load and used as the prefix of the log message.
     */
    private static String blankText = xorDecode( toXorChars( "" ) );

    SampleRowTask(
                  SeismicSampler owner,
                  ValueWrapper cancellable,
                  Map rowsByKey,
                  IntPair rowKey,
                  ValueHolder monitor,
                  double[] output,
                  Volume2 interpolator,
                  CountDownLatch latch ) {

        this.owner = owner;
        this.cancellable = cancellable;
        this.rowsByKey = rowsByKey;
        this.rowKey = rowKey;
        this.monitor = monitor;
        this.output = output;
        this.interpolator = interpolator;
        this.doneLatch = latch;
        this.cancelListener = new ThreadInterruptListener( this );
    }

    @Override
    public void run() {
        // Read once per run, so changing the flag mid-loop does not affect this task; when it is
        // true only the first point is computed.
        boolean breakOnFirst = WellBase.breakOnFirst;
        // The worker is recorded before the listener is added, so a cancel arriving right after
        // registration can already interrupt this thread.
        this.worker = Thread.currentThread();

        cancellable.addChangeListener( cancelListener );
        try {
            final Iterator baseDriftValues = ( (List) this.rowsByKey.get( this.rowKey ) ).iterator();
            while ( baseDriftValues.hasNext() ) {
                final DepthPoint dp = (DepthPoint) baseDriftValues.next();
                // Checked before each point, so a failure in a sibling task or a cancel stops this
                // task without computing further values.
                if ( monitor.hasValue() ) {
                    Object throwable = monitor.getValue();
                    SeismicSampler.LOGGER.fine( blankText +
                        Thread.currentThread() + "" + throwable );
                    break;
                }
                else if ( ( (Boolean) cancellable.getValue() ).booleanValue() ) {
                    break;
                }

                // A point with index 7 writes output[7], using its x and y location and its
                // weight.
                this.output[ dp.index ] = this.interpolator.valueAt(
                    dp.location.getX(), dp.location.getY(),
                    DepthPoint.getWeight( dp ) );
                if ( breakOnFirst ) {
                    break;
                }
            }
        }
        catch (Throwable e) {
            this.monitor.setValue( e );
        }
        finally {
            // Removing the listener keeps a later cancel from interrupting this thread after the
            // task has ended.
            cancellable.removeChangeListener( cancelListener );
            this.doneLatch.countDown();
        }
    }

    /**
     * @param task
     *           task to read the worker thread from
     * @return the worker thread associated with the task
     */
    static Thread getWorker(SampleRowTask task) {
        return task.worker;
    }

    /** Prepares the encoded character data for decoding. */
    private static char[] toXorChars(String s) {
        char[] cs = s.toCharArray();
        // A one-character input is XORed with an extra fixed value before xorDecode applies its
        // own key.
        if (cs.length == 1) {
            cs[0] ^= 0x18;
        }
        return cs;
    }

    /** XOR-decodes the character data into an interned string. */
    private static String xorDecode(char[] cs) {
        // Each character is XORed with one of five values, chosen by its position modulo 5.
        for (int i = 0, length = cs.length; length > i; i++) {
            cs[i] ^= i % 5 == 0 ? 0x1b : i % 5 == 1 ? 0x3a : i % 5 == 2 ? 0x1b
                : i % 5 == 3 ? 0x5d : 0x18;
        }
        return new String( cs ).intern();
    }

}
