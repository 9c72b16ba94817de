/*
 * Forwards any change event as a change notification on the combo box model, covering index range
 * -1 to -1. Notifications are suppressed while the underlying model's updating flag is true.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class VisibilityChangeListener2 implements ChangeListener {
    
    VisibilityChangeListener2(SampleComboBoxModel m) {
        this.model=m;
    }
    
    @Override
    public void stateChanged(ChangeEvent e) {
        // The updating flag must hold a non-null Boolean, or the unboxing below fails.
        Boolean val = (Boolean)SampleComboBoxModel.getModel(model).updatingFlag.getValue();
        if (val.booleanValue())
            return;
        SampleComboBoxModel.fireChanged(model,model,-1,-1);
    }
    
    final SampleComboBoxModel model;
}
