/*
 * Keeps the settings' name in step with a value holder: each change event copies the holder's
 * current value, which must be a String, into owner.name.
 */
package com.valrinix.viz;

import com.valrinix.util.ValueWrapper;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class NameSync implements ChangeListener {
    final ValueWrapper source;
    final ViewerSettings owner;

    NameSync(ViewerSettings owner, ValueWrapper source) {
        this.owner = owner;
        this.source = source;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        owner.name = (String) source.getValue();
    }
}
