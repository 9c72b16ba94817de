package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.NamedRegistryItem;

import fj.F;

/** The registry item (product type) of the layer a view model shows under the given name; none if no item has it. */
class WorkflowTypeFunction implements F {
    final AbstractViewModel3 owner;

    WorkflowTypeFunction(final AbstractViewModel3 owner) {
        this.owner = owner;
    }

    @Override
    public Object f(final Object name) {
        // A null name gives null without a lookup, and a non-String input fails the cast.
        return name == null ? null : NamedRegistryItem.find((String) name);
    }
}
