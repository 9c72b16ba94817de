/*
 * A menu action, titled as given, that writes its fixed value into the owning editor's binding
 * when chosen.
 */
package com.valrinix.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ValueAction extends AbstractAction {

    final Object value;
    final OptionsPopupMenu owner;

    ValueAction(OptionsPopupMenu owner, String title, Object value) {
        super(title);
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // setValueNotify makes the binding notify its listeners of the new value.
        owner.owner.editor.binding.setValueNotify(value);
    }
}
