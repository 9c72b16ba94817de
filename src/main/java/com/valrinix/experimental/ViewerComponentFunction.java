/*
 * Maps an observable value to a component by building a log track panel through
 * LogTrackPanel.create, with true passed as its second argument.
 */
package com.valrinix.experimental;

import com.valrinix.util.ObservableValue;

import fj.F;

import javax.swing.JComponent;

final class ViewerComponentFunction implements F<ObservableValue, JComponent> {
    @Override
    public JComponent f(ObservableValue value) {
        return LogTrackPanel.create(value, true);
    }
}
