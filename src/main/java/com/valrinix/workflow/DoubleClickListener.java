/*
 * Forwards a double or longer click on the editor's tree to the editor's selection handler, but
 * only while a tree path is selected.
 */
package com.valrinix.workflow;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickListener extends MouseAdapter {
    final ProcessEditorPanel editor;

    DoubleClickListener(final ProcessEditorPanel editor) {
        super();
        this.editor = editor;
    }

    @Override
    public void mouseClicked(final MouseEvent e) {
        if (e.getClickCount() > 1 && ProcessEditorPanel.treeOf(editor).getSelectionPath() != null) {
            ProcessEditorPanel.accessSelection(editor);
        }
    }
}
