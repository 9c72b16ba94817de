/*
 * Exposes each slice of the owning sample as an element: computing element i asks the owner for
 * its slice at i.
 */
package com.valrinix.experimental.sample;

class ElementWrapper  extends AbstractSamples {
    final SliceIndexedSample owner;

    ElementWrapper(final SliceIndexedSample owner, final SampledAxis slices) {
        super(slices);
        this.owner = owner;
    }

    public SampledVolume getElement(int index) {
        return owner.sliceAt(index);
    }

    @Override
    public Object compute(final int slice) {
        return getElement(slice);
    }
}
