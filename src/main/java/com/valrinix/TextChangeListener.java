/*
 * Switches the panel's sectionOption on whenever the detail's offset text is non-empty; it never
 * switches the option off.
 */
package com.valrinix;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

 class TextChangeListener implements ChangeListener {
    final VolumeSettingsPanel owner;

	/*package*/ TextChangeListener(VolumeSettingsPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void stateChanged(final ChangeEvent e) {
        final String t = (String) VolumeSettingsPanel.getDetail(owner).offsetProperty.getValue();
        // A null or empty offset leaves sectionOption as it was.
        if (t != null && t.length() > 0) {
            owner.sectionOption.setValue(true);
        }
    }
}
