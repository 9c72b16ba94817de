/*
 * Passes each offset and sample index pair to the source of the owning task's filter, tagged with
 * the task's key, through acceptAndNotify.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.PairConsumer;

class IndexChangeForwarder implements PairConsumer {
    final GatherTask owner;

    IndexChangeForwarder(GatherTask owner) {
        this.owner = owner;
    }

    @Override
    public void accept(int offset, int sampleIndex) {
        AbstractSmoothingFilter.getSource(owner.owner).acceptAndNotify(owner.key, offset, sampleIndex);
    }
}
