package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ItemList2;
import com.valrinix.util.ObservableValue;

import java.io.File;

/**
 * The files of a viewer session, and the active one: the file the session was opened from or last
 * saved to (none while the session is new). The application locks the session menu while one is active.
 */
public class SessionFiles extends ItemList2 {

    private final ObservableValue active = new ObservableValue();

    public File getActive() {
        return (File) active.getValue();
    }

    /** Makes the file the active one, adding it to the files first. */
    public void setActive(final File file) {
        // A null file clears the active one and leaves the list alone. A file already listed is
        // not added twice.
        if (file != null && !getElements().contains(file)) {
            addItem(file);
        }
        // Listeners are notified after the list update, so they find the file among the files.
        active.setValueNotify(file);
    }

    public ObservableValue activeProperty() {
        return active;
    }
}
