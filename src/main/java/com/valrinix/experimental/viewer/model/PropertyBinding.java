/*
 * Captures a ViewerProperty's name as a String when it is built. apply writes that captured name
 * back with notification, which undoes any rename made since. sourceOf exposes the property to the
 * package.
 */
package com.valrinix.experimental.viewer.model;

public class PropertyBinding {
    private final ViewerProperty source;
    private final String key;

    public PropertyBinding(ViewerProperty paramViewerProperty) {
        this.source = paramViewerProperty;
        this.key = ((String) paramViewerProperty.name.getValue());
    }

    public void apply() {
        this.source.name.setValueNotify(this.key);
    }

    static ViewerProperty sourceOf(PropertyBinding binding) {
        return binding.source;
    }
}
