package com.valrinix.util;

import java.awt.Component;
import java.awt.Container;

/** A panel of a window, found by its component name among the window's components. */
public class DockablePanel {
    private final Component view;

    public DockablePanel(Component view) {
        this.view = view;
    }

    public Component getView() {
        return view;
    }

    public boolean isOpen() {
        return view.isShowing();
    }

    /** The panel among this panel's components whose name is name, or null. */
    public DockablePanel findPanel(String name) {
        Component found = find(view, name);
        // A new wrapper on each call, so two finds of one component give distinct objects.
        return found == null ? null : new DockablePanel(found);
    }

    private static Component find(Component c, String name) {
        // Depth-first: the component itself comes before its children, in order, so the first
        // match wins; name must not be null.
        if (name.equals(c.getName())) return c;
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                Component found = find(child, name);
                if (found != null) return found;
            }
        return null;
    }
}
