/*
 * Lets tree rows be edited through a checkbox panel. A single mouse click on a row whose node
 * passes both observer checks starts editing, and the renderer panel owned by this editor is
 * returned as the editor component. The last node handed in is kept as the edit value. A
 * SelectionToggleListener is hooked to the panel's checkbox, and the static accessors give such
 * helpers the renderer, the current node and fireEditingStopped.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTree;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

class CheckboxTreeCellEditor extends AbstractCellEditor
        implements TreeCellEditor {
    private final JTree tree;
    private final TreeCellRendererPanel renderer;
    /**
     * The node most recently passed to getTreeCellEditorComponent. It is null until the first
     * edit.
     */
    private BaseTreeNode value;

    public CheckboxTreeCellEditor(JTree jtree, SeismicViewerModel seismicviewermodel, ItemNavigator navigator) {
        tree = jtree;
        renderer = new TreeCellRendererPanel(seismicviewermodel, navigator);
        value = null;
    }

    public Object getCellEditorValue() {
        return value;
    }

    public boolean isCellEditable(EventObject eventobject) {
        boolean flag = false;
        if (eventobject instanceof MouseEvent) {
            MouseEvent mouseevent = (MouseEvent) eventobject;
            // Only single clicks qualify. Double clicks and non-mouse events leave the cell
            // uneditable.
            if (mouseevent.getClickCount() == 1) {
                TreePath treepath = tree.getPathForLocation(mouseevent.getX(), mouseevent.getY());
                if (treepath != null) {
                    BaseTreeNode basetreenode = (BaseTreeNode) treepath.getLastPathComponent();
                    // Each observer must either be set or hold TRUE. When isSet() is false,
                    // getValue() is cast to Boolean, so it must hold a Boolean at that point.
                    if ((basetreenode.stateObservers.isSet() || ((Boolean) basetreenode.stateObservers.getValue()).booleanValue()) && (basetreenode.dataObservers.isSet() || ((Boolean) basetreenode.dataObservers.getValue()).booleanValue()))
                        flag = true;
                }
            }
        }
        return flag;
    }

    public Component getTreeCellEditorComponent(JTree jtree, Object obj, boolean flag, boolean flag1, boolean flag2, int i) {
        value = (BaseTreeNode) obj;
        // Paints with the selected flag forced to true, whatever selection state the tree passed
        // in.
        renderer.getTreeCellRendererComponent(jtree, obj, true, flag1, flag2, i, true);
        // A new listener is added to the same renderer checkbox on every call.
        renderer.getCheckBox().addItemListener(new SelectionToggleListener(this));
        return renderer;
    }

    static TreeCellRendererPanel getRenderer(CheckboxTreeCellEditor checkboxtreecelleditor) {
        return checkboxtreecelleditor.renderer;
    }

    static BaseTreeNode getValue(CheckboxTreeCellEditor checkboxtreecelleditor) {
        return checkboxtreecelleditor.value;
    }

    /**
     * Lets outside helpers end the edit, because fireEditingStopped is protected in
     * AbstractCellEditor.
     */
    static void stopEditing(CheckboxTreeCellEditor checkboxtreecelleditor) {
        checkboxtreecelleditor.fireEditingStopped();
    }
}
