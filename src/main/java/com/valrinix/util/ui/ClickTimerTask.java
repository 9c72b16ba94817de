/*
 * Keeps target in step with source: on each change event it reads source as a LinearAxis and
 * writes that axis's domain into target. A null or non-LinearAxis value in source throws.
 */
package com.valrinix.util.ui;

import com.valrinix.util.ObservableValue;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ClickTimerTask implements ChangeListener {

    final ObservableValue target;
    final ObservableValue source;

    ClickTimerTask( ObservableValue target, ObservableValue source ) {
        this.target = target;
        this.source = source;
    }

    public void stateChanged( ChangeEvent event ) {
        com.valrinix.experimental.sample.LinearAxis curve = (com.valrinix.experimental.sample.LinearAxis) source.getValue();
        target.setValue( curve.getDomain() );
    }
}
