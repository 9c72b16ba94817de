/*
 * Panel that shows one of two components according to a Boolean source, follows the source through
 * a SelectionStateListener, and shows nothing when the value is null.
 */
package com.valrinix.util;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

import com.valrinix.util.swing.ContentPanel;

final class SelectionSwitch extends ContentPanel {

    /**
     * Field initializers run before the constructor body, so the listener already exists when it
     * is registered at the end of the constructor.
     */
    final ChangeListener listener = new SelectionStateListener(this);
    final ValueWrapper source;
    final JComponent trueComponent;
    final JComponent falseComponent;

    private void updateSelection() {
        Boolean b = (Boolean) source.getValue();
        setContent(b == null ? null : Boolean.TRUE.equals(b) ? trueComponent : falseComponent);
    }

    SelectionSwitch(ValueWrapper source, JComponent trueComponent, JComponent falseComponent) {
        super();
        this.source = source;
        this.trueComponent = trueComponent;
        this.falseComponent = falseComponent;
        // Content is set before subscribing, so the panel is correct even if the source never
        // changes.
        updateSelection();
        source.addChangeListener(listener);
    }

    /**
     * Static hook that lets code in the same package refresh the shown content.
     */
    static void updateSelectionOf(SelectionSwitch x) {
        x.updateSelection();
    }

}
