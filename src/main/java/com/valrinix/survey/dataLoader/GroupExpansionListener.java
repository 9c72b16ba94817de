/*
 * Keeps a HeaderMappingPanel in step with one task-pane group: on each property change it
 * receives, it reads the group's current expanded flag and passes it to the panel's static setter,
 * whatever property fired.
 */
package com.valrinix.survey.dataLoader;

import com.l2fprod.common.swing.JTaskPaneGroup;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class GroupExpansionListener implements PropertyChangeListener {
    final JTaskPaneGroup group;
    final HeaderMappingPanel panel;

    GroupExpansionListener(HeaderMappingPanel panel, JTaskPaneGroup group){
        this.panel = panel;
        this.group = group;
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        HeaderMappingPanel.setGroupExpanded(panel, this.group.isExpanded());
    }
}
