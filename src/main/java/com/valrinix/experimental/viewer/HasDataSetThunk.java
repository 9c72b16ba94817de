/*
 * A Thunk over the given change sources whose computed value is the dialog's hasDataSet answer.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

class HasDataSetThunk extends Thunk {
    final HorizonPropertyDialog dialog;

    HasDataSetThunk(HorizonPropertyDialog dialog, ChangeSource[] changeSources) {
        super(changeSources);
        this.dialog = dialog;
    }

    protected Boolean checkDataSet() {
        return dialog.hasDataSet();
    }

    /**
     * compute delegates to checkDataSet, so an override of checkDataSet changes the value.
     */
    @Override
    protected Boolean compute() {
        return checkDataSet();
    }
}
