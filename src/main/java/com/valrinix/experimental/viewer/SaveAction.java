/*
 * Action listener that publishes the source horizon to a target value and then applies a shape to
 * that horizon, using the horizon's own threshold and the shape of the selection model held in
 * settings.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicSelectionModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ObservableValue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveAction implements ActionListener {
    final ObservableValue source;
    final ObservableValue target;
    final ObservableValue settings;

    SaveAction( ObservableValue sourceValue, ObservableValue targetValue, ObservableValue settingsValue ) {
        source = sourceValue;
        target = targetValue;
        settings = settingsValue;
    }

    @Override
    public void actionPerformed( ActionEvent actionEvent ) {
        Horizon modelHorizon = (Horizon) source.getValue();
        // The target is notified before applyShape runs, so its listeners receive the horizon
        // before the shape is applied. A null source is still written to the target, and the
        // threshold read that follows then throws a NullPointerException.
        target.setValueNotify( modelHorizon );
        Horizon.applyShape( modelHorizon,
                    ((Float) modelHorizon.thresholdProperty.getValue()).floatValue(),
                    ((SeismicSelectionModel) settings.getValue()).getShape() );
    }
}
