/*
 * A Thunk over the given dependencies that is true only while valueSource holds true, the
 * horizon's processorHolder holds this very processor, and that processor's input flag is false.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonProcessor;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

final class ProcessorActiveCondition extends Thunk {
    final ValueWrapper valueSource;
    final Horizon horizonModel;
    final HorizonProcessor processor;

    ProcessorActiveCondition(ChangeSource[] deps, ValueWrapper _valueSource, Horizon _horizonModel,
                                 HorizonProcessor _processor) {
        super(deps);

        valueSource = _valueSource; horizonModel = _horizonModel; processor = _processor;
    }

    /**
     * The checks run left to right and stop at the first false one. The holder is compared by
     * reference, so an equal but distinct processor does not count, and a null Boolean in either
     * flag throws on unboxing.
     */
    protected Boolean isActive() {
        return ((Boolean)valueSource.getValue()).booleanValue() &&
                horizonModel.processorHolder.getValue() == processor &&
                !((Boolean)processor.getInput().getValue()).booleanValue();
    }

    @Override
    protected Object compute() {
        return isActive();
    }
}
