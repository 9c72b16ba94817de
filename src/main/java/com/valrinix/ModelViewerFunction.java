/*
 * Adapts a WellLogModel owner and a WellLogKind to fj's one-argument function, so each
 * WellTraceHolder it is applied to becomes a SampleProvider built by
 * WellLogModel.createWellProductFor.
 */
package com.valrinix;

import com.valrinix.earth.well.WellLogKind;
import com.valrinix.experimental.viewer.model.SampleProvider;

import fj.F;

class ModelViewerFunction implements F {

    final WellLogKind wellLogKind;
    final WellLogModel owner;

    ModelViewerFunction(WellLogModel owner, WellLogKind wellLogKind) {
        this.owner = owner;
        this.wellLogKind = wellLogKind;
    }

    public SampleProvider toViewerModel(WellTraceHolder holder) {
        SampleProvider product = WellLogModel.createWellProductFor(this.owner, this.wellLogKind, holder);
        return product;
    }

    @Override
    public Object f(Object o) {
        // A non-null argument that is not a WellTraceHolder fails this cast with a
        // ClassCastException.
        return this.toViewerModel((WellTraceHolder) o);
    }
}
