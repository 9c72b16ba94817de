package com.valrinix.util;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps a {@link WindowSettings} up to date with the size, place and visibility of the component it tracks, and
 * tells an optional listener each time.
 */
class ComponentWatcher extends ComponentAdapter {
    final WindowSettings settings;
    final Component component;
    final PropertyChangeListener decorated;

    ComponentWatcher(WindowSettings settings, Component component, PropertyChangeListener decorated) {
        this.settings = settings;
        this.component = component;
        this.decorated = decorated;
    }

    private void update() {
        // The settings are captured before the listener is told, so the event carries the new size
        // and place.
        WindowSettings.captureFromInstance(settings, component);
        if (decorated != null) {
            // Source and new value are both the settings, and the old value is null.
            decorated.propertyChange(new PropertyChangeEvent(settings, WindowSettings.settingsKey, null, settings));
        }
    }

    /**
     * All four component events run the same update, so hiding and showing are stored as well as
     * size and place.
     */
    @Override
    public void componentResized(ComponentEvent e) {
        update();
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        update();
    }

    @Override
    public void componentShown(ComponentEvent e) {
        update();
    }

    @Override
    public void componentHidden(ComponentEvent e) {
        update();
    }
}
