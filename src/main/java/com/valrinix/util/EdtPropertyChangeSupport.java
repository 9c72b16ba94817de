/*
 * Fires property change events, but keeps delivery on the Swing event thread: events raised
 * elsewhere are queued through invokeLater.
 */
package com.valrinix.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;

import javax.swing.SwingUtilities;

public class EdtPropertyChangeSupport extends PropertyChangeSupport {

    public EdtPropertyChangeSupport(Object sourceBean) {
        super(sourceBean);
    }

    @Override
    public void firePropertyChange(PropertyChangeEvent evt) {
        if (SwingUtilities.isEventDispatchThread()) {
            super.firePropertyChange(evt);
            // On the event thread the event fires at once, and when Range2.forceDeferred is set it
            // is also queued, so it is delivered twice.
            if (!Range2.forceDeferred) {
                return;
            }
        }
        SwingUtilities.invokeLater(new PropertyChangeDispatcher(this, evt));
    }
}
