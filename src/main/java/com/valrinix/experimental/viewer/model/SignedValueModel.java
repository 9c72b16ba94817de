/*
 * Derived value equal to the owner's extent, negated when its range is inverted; for example, an
 * extent of 5 on an inverted range gives -5.
 */
package com.valrinix.experimental.viewer.model;

class SignedValueModel extends com.valrinix.util.Thunk {

    final AxisRangeModel owner;

    SignedValueModel(AxisRangeModel owner, com.valrinix.util.ChangeSource[] changeSources) {
        super(changeSources);
        this.owner = owner;
    }

    protected Double signedExtent() {
        return ((Double) owner.extent.getValue()) * (((com.valrinix.util.Range2) owner.range.getValue()).isInverted() ? -1 : 1);
    }

    @Override
    protected Object compute() {
        return signedExtent();
    }
}
