/*
 * Creates one CrossplotPanel for the given view at construction and hands back that same panel on
 * every getComponent call.
 */
package com.valrinix.experimental;

import java.awt.Component;

public class ComponentHolder {
    private final ExperimentView owner;
    private CrossplotPanel view;

    public ComponentHolder(ExperimentView owner) {
        this.owner = owner;
        this.view = new CrossplotPanel(owner);
    }

    public Component getComponent() {
        return view;
    }

}
