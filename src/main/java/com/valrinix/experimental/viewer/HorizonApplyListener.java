/*
 * On an action, makes the horizon held in selection the value of target, then calls
 * Horizon.clearOutsideLater with that horizon, its level read as a float and the shape of the
 * SeismicSelectionModel held in setting.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicSelectionModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HorizonApplyListener implements ActionListener {
    final ValueWrapper selection;
    final ObservableValue target;
    final ObservableValue setting;

    HorizonApplyListener(ValueWrapper valueWrapper, ObservableValue observableValue, ObservableValue observableValue2) {
        selection = valueWrapper;
        target = observableValue;
        setting = observableValue2;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // selection must hold a Horizon; a null fails at the levelValue read below, after target
        // has already been set to null.
        Horizon horizon = (Horizon)selection.getValue();

        target.setValue(horizon);
        Horizon.clearOutsideLater(horizon, ((Float)horizon.levelValue.getValue()).floatValue(), ((SeismicSelectionModel)setting.getValue()).getShape());
    }
}
