/*
 * Represents a named, selectable tree item under a RockModel, exposing its name and a selected
 * flag as observable values. Changes to the selected flag go through NodeRefreshListener, which
 * republishes the node with setValue so observers of the node are notified. For the tree UI it
 * supplies a rename action and a remove action, the latter disabled while the parent model reports
 * the node in use, plus an editor panel that is created lazily. Nodes order and test equal by name
 * alone, and createAddNode builds the tree entry whose action adds new items.
 */
package com.valrinix.proto;

import com.valrinix.proto.rock.RockModel;
import com.valrinix.proto.rock.RockRootNode;
import com.valrinix.proto.rock.SelectionHolder;
import com.valrinix.proto.rock.TreeModelBuilder;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.swing.Debug;
import com.valrinix.util.swing.SortableItem;
import com.valrinix.util.swing.TreeStyle;
import com.valrinix.util.swing.TriStateTreeNode;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.IconType;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.event.ChangeListener;

public class NamedTreeNode extends Observable2 implements SortableItem {
    public final ObservableValue nameProperty = new ObservableValue();
    /**
     * The selected flag starts as true.
     */
    public final ObservableValue selectedProperty = new ObservableValue((String) null, Boolean.valueOf(true));
    private final RockModel parent;
    private ValueCheckPanel panel;
    /**
     * Registered on selectedProperty in the constructor.
     */
    private ChangeListener nameListener = new NodeRefreshListener(this);
    /**
     * Entries 3 and 2 label the rename action, 1 and 0 the remove action, 6 and 7 the add action,
     * 5 the add node and 4 the unsupported-operation message.
     */
    private static String[] strings = new String[]{xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))};

    public NamedTreeNode(RockModel parent, String value) {
        this.parent = parent;
        // The name is set before the listener is attached to selectedProperty.
        this.nameProperty.setValueNotify(value);
        this.selectedProperty.addChangeListener(this.nameListener);
    }

    @Override
    public String toString() {
        return (String) this.nameProperty.getValue();
    }

    public String getName() {
        return (String) this.nameProperty.getValue();
    }

    @Override
    public List getNodesFor(Component owner) {
        ArrayList list = new ArrayList();
        // Both actions receive the owner component that requested the menu.
        list.add(ToolAction.createAction(strings[3], IconType.CONFIGURE.getImageIcon(), strings[2], new RenameActionListener(this, owner)));
        Action removeButton = ToolAction.createAction(strings[1], IconType.CROSSLIGHT.getImageIcon(), strings[0], new DeleteItemListener(this, owner));
        // Nodes still in use by the model cannot be removed
        if (this.parent.isUsed(this)) {
            removeButton.setEnabled(false);
        }

        list.add(removeButton);
        return list;
    }

    @Override
    public Component getEditorComponent() {
        // The panel is built on first request and the same instance is returned afterwards.
        if (this.panel == null) {
            this.panel = new ValueCheckPanel(this);
        }

        return this.panel;
    }

    @Override
    public boolean isRootVisible() {
        return true;
    }

    @Override
    public ObservableValue getDescriptor() {
        return this.selectedProperty;
    }

    @Override
    public Object getRow(int key) {
        // The node has no rows, so row lookups return null, zero or zero.
        return null;
    }

    @Override
    public int getRowCount() {
        return 0;
    }

    @Override
    public int indexOfRow(Object row) {
        return 0;
    }

    @Override
    public Debug getNodeInfo(Object row) {
        // Row-level operations are not supported on this node.
        throw new UnsupportedOperationException(strings[4]);
    }

    @Override
    public void setSelected(Object row) {
        throw new UnsupportedOperationException(strings[4]);
    }

    @Override
    public boolean isDragEnabled() {
        return false;
    }

    public int compareName(NamedTreeNode o) {
        // Orders by natural String order of the names; a null name on either side throws
        // NullPointerException.
        return ((String) this.nameProperty.getValue()).compareTo((String) o.nameProperty.getValue());
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses the name only, so nodes under different parent models with the same name
        // are equal.
        if (o != null && o instanceof NamedTreeNode) {
            int cmp = this.compareName((NamedTreeNode) o);
            return cmp == 0;
        } else {
            return false;
        }
    }

    public static TreeStyle createAddNode(TreeModelBuilder builder, RockRootNode model) {
        // The builder's fallbackSources holder is shared by the add action and the new tree node.
        SelectionHolder selectionHolder = builder.getData().fallbackSources;
        ToolAction addAction = ToolAction.createAction(strings[6], IconType.ADD.getImageIcon(), strings[7], new AddItemListener(model, selectionHolder, builder));
        TriStateTreeNode treeNode = new TriStateTreeNode(model, strings[5], selectionHolder);
        treeNode.setAction(addAction);
        return treeNode;
    }

    @Override
    public int compareTo(Object o) {
        // Any argument that is not a NamedTreeNode throws ClassCastException.
        return this.compareName((NamedTreeNode) o);
    }

    /**
     * Package-level accessor to the owning model for helper classes.
     */
    static RockModel getParent(NamedTreeNode obj) {
        return obj.parent;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 9);
        }

        return chars;
    }

    private static String xorDecode(char[] chars) {
        int length = chars.length;

        for (int i = 0; length > i; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 9;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return (new String(chars)).intern();
    }
}
