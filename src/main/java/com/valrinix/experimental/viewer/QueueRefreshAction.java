/*
 * Cancels the owning form's processor when triggered. That processor must be a
 * PickMultipleHorizonsProcess, or the cast throws ClassCastException.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.process.PickMultipleHorizonsProcess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QueueRefreshAction implements ActionListener {
    
    QueueRefreshAction(ProcessFormPanel3 f) {
        this.owner=f;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        ((PickMultipleHorizonsProcess)owner.processor).cancel();
    }
    
    final ProcessFormPanel3 owner;
}
