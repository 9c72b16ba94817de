/*
 * On each change event, reads the LithofluidEvaluator currently held by the ValueWrapper and
 * applies it to the DepthModel. The evaluator is read at event time, so the depth model gets
 * whatever the wrapper holds when the event fires.
 */
package com.valrinix;

import com.valrinix.earth.medium.lithofluid.DepthModel;
import com.valrinix.earth.medium.lithofluid.LithofluidEvaluator;
import com.valrinix.util.ValueWrapper;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class LithofluidChangeListener implements ChangeListener {
    final DepthModel lithofluid;
    final ValueWrapper value;
    final LithofluidSelector owner;

    LithofluidChangeListener(LithofluidSelector owner, DepthModel lithofluid, ValueWrapper value) {
        this.owner = owner;
        this.lithofluid = lithofluid;
        this.value = value;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        this.lithofluid.apply((LithofluidEvaluator) this.value.getValue());
    }
}
