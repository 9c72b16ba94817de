package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SliceSettings;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.util.ValueWrapper;

/** A drag handle (AbstractDragHandle) whose subclasses set the position from the drop point in applyValue. */
public abstract class AbstractHandleInteractor extends AbstractDragHandle {

    protected AbstractHandleInteractor(ViewModelBase viewModel, SliceSettings layer, ValueWrapper enabled, ValueWrapper visible, ValueWrapper active) {
        super(viewModel, layer, enabled, visible, active);
    }

    protected abstract void applyValue();

    @Override
    protected void applyDrag() {
        // Every drag ends here, so subclasses set the position from the drop point in applyValue.
        applyValue();
    }
}
