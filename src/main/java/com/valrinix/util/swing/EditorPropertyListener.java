/*
 * Reacts to one named property change fired by a component that the TreeNodeEditor can map to a
 * tree node. It first records the node owning the event's source as the editor's current node,
 * then asks the editor to stop cell editing and tells it editing stopped when that succeeds. If a
 * current node was found, it looks up that node's path in the tree's model and commits the node at
 * that path. The property name compared against is a constant built once when the class loads.
 */
package com.valrinix.util.swing;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Consumes a property change event from a node editor to determine
 * if it should get the editor to stop its edit.
 */
class EditorPropertyListener implements PropertyChangeListener {

    final TreeNodeEditor editor;

    private static String strings = decode(decodeChars(""));

    EditorPropertyListener (TreeNodeEditor editor) {
        this.editor = editor;
    }

    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        // Events for any other property name are ignored; equals is called on getPropertyName, so
        // the event's property name must not be null.
        if (pce.getPropertyName().equals(strings)) {
            // The current node is set before anything else so the lookups below read the node
            // owning this event's source; the cast requires the event source to be a Component.
            TreeNodeEditor.setCurrentNode(editor, TreeNodeEditor.findNodeForComponent(editor, (Component) pce.getSource()));
            // stopEditing runs only when stopCellEditing returns true; if stopping is refused, the
            // commit below can still happen.
            if (editor.stopCellEditing()) {
                TreeNodeEditor.stopEditing(editor);
            }
            if (TreeNodeEditor.getCurrentNode(editor) != null) {
                // pathOf may return null, and then nothing is committed.
                Object[] newPath = TreeNodeEditor.pathOf(editor, TreeNodeEditor.getTree(editor).getModel(), TreeNodeEditor.getCurrentNode(editor));
                if (newPath != null) {
                    TreeNodeEditor.commit(editor, newPath, TreeNodeEditor.getCurrentNode(editor));
                }
            }
        }
    }
    
    private static char[] decodeChars(String s) {
        char[] arr = s.toCharArray();
        // Only a one-character array gets this extra XOR; other arrays pass through unchanged.
        if (arr.length ==  1) {
            arr[0] = (char) (arr[0] ^ 103);
        }
        return arr;
    }

    // Reverses the XOR encoding of the string constants.
    private static String decode(char[] arr) {
        char c;
        int rv;
        for (int j = 0, n = arr.length; j < n; j++) {
            c = arr[j];
            switch(j % 5) {
                case 2:
                    rv = 53;
                    break;
                case 3:
                    rv = 12;
                    break;
                case 0:
                    rv = 61;
                    break;
                case 1:
                    rv = 6;
                    break;
                default:
                    rv = 103;
                    break;
            }
            arr[j] = (char) (c ^ rv);
        }
        return new String(arr).intern();
    }
}
