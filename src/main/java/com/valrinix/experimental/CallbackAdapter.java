/*
 * Forwards each (x, z) pair it receives to the owning task's filter, computing that cell under the
 * task's key.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.PairConsumer;

final class CallbackAdapter
    implements PairConsumer {

    final GatherTask task;

    CallbackAdapter(final GatherTask task) {
        this.task = task;
    }

    @Override
    public void accept(final int x, final int z) {
        this.task.owner.compute(this.task.key, x, z);
    }
}
