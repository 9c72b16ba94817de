/*
 * Thunk over the given change sources whose computed value is a Volume4DWorkerFunction built
 * around this task, which carries the product and slice settings; each compute call creates a new
 * function.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.viewer.model.SliceSettings;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

import fj.F;

class Volume4DWorkerTask extends Thunk {

    final SliceSettings settings;
    final Volume4DProduct product;

    Volume4DWorkerTask(Volume4DProduct product, ChangeSource[] inputs, final SliceSettings settings) {
        super(inputs);
        this.product = product;
        this.settings = settings;
    }

    @Override
    protected Object compute() {
        return createFunction();
    }

    protected F createFunction() {
        return new Volume4DWorkerFunction(this);
    }
}
