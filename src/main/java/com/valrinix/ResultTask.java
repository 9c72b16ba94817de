/*
 * Deferred computation that asks the lithofluid selector to build a gradient palette from the
 * items and flag captured at construction. compute() delegates to createResult, so a subclass can
 * replace the result by overriding createResult.
 */
package com.valrinix;

import com.valrinix.util.Thunk;
import com.valrinix.util.ui.GradientPalette;

import java.util.List;

class ResultTask extends Thunk {
    final List items;
    final boolean flag;
    final LithofluidSelector owner;

    ResultTask(LithofluidSelector owner, List items, boolean flag) {
        this.owner = owner;
        this.items = items;
        this.flag = flag;
    }

    protected GradientPalette createResult() {
        return owner.buildGradient(this.items, this.flag);
    }

    @Override
    protected Object compute() {
        return createResult();
    }
}
