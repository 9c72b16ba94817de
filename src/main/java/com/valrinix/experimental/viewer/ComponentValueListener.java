/*
 * On each action event, copies the current rows of a table editor into the settings property of
 * the owner's processor, treated as a VolumeMathsProcess.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.valrinix.experimental.viewer.model.process.VolumeMathsProcess;
import com.valrinix.util.ui.components.TableEditorPanel;

class ComponentValueListener implements ActionListener {
    
    final TableEditorPanel component;
    
    final ProcessFormPanel4 owner;    

    ComponentValueListener(final ProcessFormPanel4 _pfp4, final TableEditorPanel _c) {
        owner = _pfp4;
        component = _c;
    }
    
    /**
     * If the owner's processor is any other kind, the cast throws ClassCastException.
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        ((VolumeMathsProcess)owner.processor)
        	.settingsProperty.setValue(component.getRows());
    }
}
