/*
 * A Swing action that raises the horizon's thickness property by one each time it fires, notifying
 * listeners of the new value.
 */
package com.valrinix.experimental.viewer.model.horizon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class IncrementCounterAction extends AbstractAction {
    final Horizon job;

    IncrementCounterAction( Horizon j ) {
        super();
        job = j;
    }

    @Override
    public void actionPerformed( ActionEvent ev ) {
        // Unboxing requires the property to hold an Integer; a null value throws
        // NullPointerException here.
        int i = (Integer) job.thicknessProperty.getValue();
        job.thicknessProperty.setValueNotify( new Integer( i + 1 ) );
    }

}
