package com.valrinix.util.ui.components;

import com.valrinix.util.Visitable;

/** Handles visitable components. */
public interface ComponentHandler extends Visitable {
    /** Handle this component. */
    void handle(VisitableComponent component);

}
