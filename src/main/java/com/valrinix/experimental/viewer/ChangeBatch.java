/*
 * Buffers child-node changes for one tree node and reports them to a TreeModelBase as insert and
 * remove events. The ValueListener callbacks queue nodes: updateValue into pendingAdded and
 * removeValue into pendingRemoved. updateLists then fires the insertions before the removals, each
 * carrying the owner's tree path and indices resolved against a list. A pending list is cleared
 * only after its event fires, so queued nodes build up until the next updateLists call.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ValueListener;
import com.valrinix.util.swing.TreeModelBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Collects added and removed child nodes and reports them to the tree model as batched events.
class ChangeBatch implements ValueListener {
    final BaseTreeNode owner;
    final TreeModelBase listener;
    private final List pendingAdded;
    private final List pendingRemoved;

    ChangeBatch(BaseTreeNode owner, TreeModelBase listener) {
        this.owner = owner;
        this.listener = listener;
        this.pendingAdded = new ArrayList();
        this.pendingRemoved = new ArrayList();
    }

    @Override
    public void updateLists(List removed, List source) {
        // Additions are fired first, with positions looked up in source; removals are then looked
        // up in the removed list.
        fireAdded(source);
        fireRemoved(removed);
    }

    public void addAddition(BaseTreeNode node) {
        pendingAdded.add(node);
    }

    public void addRemoval(BaseTreeNode node) {
        pendingRemoved.add(node);
    }

    private void fireAdded(List source) {
        int[] indices = indicesOf(pendingAdded, source);
        if (indices != null) {
            listener.fireTreeNodesInserted(owner, BaseTreeNode.getTreePath(owner).getPath(), indices, pendingAdded.toArray());
            // Clearing after the event resets the batch; an empty list makes indicesOf return
            // null, so no event is sent.
            pendingAdded.clear();
        }
    }

    private void fireRemoved(List source) {
        int[] indices = indicesOf(pendingRemoved, source);
        if (indices != null) {
            listener.fireTreeNodesRemoved(owner, BaseTreeNode.getTreePath(owner).getPath(), indices, pendingRemoved.toArray());
            pendingRemoved.clear();
        }
    }

    // Sorted positions of the pending nodes within the given list, or null if nothing is pending.
    private int[] indicesOf(List changes, List source) {
        boolean debug = ProductTreeModel.countingEnabled;
        int size = changes.size();
        if (size == 0) {
            return null;
        }
        int[] rc = new int[changes.size()];
        int i = 0;
        while (i < changes.size()) {
            // indexOf gives -1 for a node absent from the list, and sorting puts such entries
            // first. For example, pending [b, a] in [a, b, c] gives [1, 0], sorted to [0, 1].
            rc[i] = source.indexOf(changes.get(i));
            ++i;
            if (debug) {
                break;
            }
        }
        // Swing's TreeModelEvent expects child indices in ascending order.
        Arrays.sort(rc);
        return rc;
    }

    @Override
public void removeValue(Object value) {
        // The cast assumes every observed value is a BaseTreeNode; any other value throws
        // ClassCastException.
        addRemoval((BaseTreeNode)value);
    }

    @Override
public void updateValue(Object value) {
        addAddition((BaseTreeNode)value);
    }
}
