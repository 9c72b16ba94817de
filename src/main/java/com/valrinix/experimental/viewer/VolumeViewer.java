package com.valrinix.experimental.viewer;

import javax.swing.JComponent;

/** A volume's viewer component: keys typed while its window is focused go to its controller (OwnerKeyDispatcher). */
public class VolumeViewer {
    private final InteractionHandler2 controller;
    /**
     * Built with this before the constructor assigns controller.
     */
    private final ComponentKeyDispatcher keyDispatcher = new OwnerKeyDispatcher(this);

    public VolumeViewer(JComponent component, InteractionHandler2 controller) {
        this.controller = controller;
        keyDispatcher.setComponent(component);
    }

    /**
     * The controller, for OwnerKeyDispatcher to pass keys to.
     */
    static InteractionHandler2 getController(VolumeViewer viewer) {
        return viewer.controller;
    }
}
