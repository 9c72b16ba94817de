/*
 * Supplies, through compute, the form's name setting as a seismic position model while the form's
 * enabled flag is true, and null otherwise; the change sources go to the Thunk base.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

class ConditionalModelProvider extends Thunk {
    final SettingsForm owner;

    ConditionalModelProvider(SettingsForm form, ChangeSource[] sources) {
        super(sources);
        this.owner = form;
    }

    protected SeismicPositionModel getModel() {
        // Both values are cast without a check, so the flag must hold a non-null Boolean and the
        // setting must hold a SeismicPositionModel or null.
        return ((Boolean)this.owner.enabledFlag.getValue()).booleanValue() ? (SeismicPositionModel)this.owner.nameSetting.getValue() : null;
    }

    @Override
    protected Object compute() {
        return this.getModel();
    }
}
