/*
 * Action handler that moves one view state down within the owner's segment list, then rebuilds the
 * editor.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener5 implements ActionListener {

    final ViewState item;
    final HorizonEditorPanel owner;

    ApplyActionListener5(final HorizonEditorPanel editor, final ViewState target) {
        owner = editor;
        item = target;
    }

    // ActionListener

    @Override
    public void actionPerformed(final ActionEvent event) {
        ((CloneableViewState) owner.state).segments.moveDown(item);
        // Rebuild must follow the move so the editor shows the new order; a state that is not a
        // CloneableViewState fails the cast first.
        owner.rebuild();
    }
}
