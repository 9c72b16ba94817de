/*
 * A non-focusable icon button that takes its name from its ValueWrapper source. The
 * IconChangeListener runs once during construction to set the initial state, and is then added to
 * the source through addChangeListenerFirst.
 */
package com.valrinix.util;

import javax.swing.ImageIcon;
import javax.swing.event.ChangeListener;

final class IconToggleButton extends com.valrinix.util.swing.IconButton {
    final ValueWrapper source;
    final ImageIcon[] icons;
    private final ChangeListener changeListener = new IconChangeListener(this);

    IconToggleButton(ValueWrapper source, ImageIcon[] icons) {
        super();
        this.source = source;
        this.icons = icons;
        setFocusable(false);
        setName(this.source.name);
        this.changeListener.stateChanged(null);
        this.source.addChangeListenerFirst(this.changeListener);
    }
}
