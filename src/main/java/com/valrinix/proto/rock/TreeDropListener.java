/*
 * Makes a JTree accept dropped tree paths. Drag events are accepted with whatever action the user
 * chose. A drop resolves the node under the pointer and asks it, through getNodeInfo, what the
 * dragged node should do; only MOVE calls setSelected on the dragged node's parent. Afterwards the
 * whole tree is announced as changed. Expanded paths and the selection captured beforehand are
 * restored so the view keeps its shape. Constructing the listener registers it on the given tree
 * through a new DropTarget.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.swing.Debug;
import com.valrinix.util.swing.TreeModelBase;
import com.valrinix.util.swing.TreeStyle;
import com.valrinix.util.ui.ErrorDialogs;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

class TreeDropListener implements DropTargetListener {
    DropTarget dropTarget;
    JTree tree;
    final ContextTree owner;

    public TreeDropListener(final ContextTree owner, final JTree tree) {
	this.owner = owner;
	this.tree = tree;
	// The DropTarget constructor attaches itself to the tree, so creating it here is what turns on
	// drop handling.
	dropTarget = new DropTarget(this.tree, this);
    }

    /**
     * Uses the closest row rather than an exact hit, so a pointer below the last row resolves to
     * that row's node.
     */
    private TreeStyle getTargetNode(final DropTargetDragEvent event) {
	// get the mouse location
	final Point location = event.getLocation();
	// get the tree
	final JTree targetTree = (JTree) event.getDropTargetContext().getComponent();
	// get the path for the node the mouse is over
	final TreePath path = targetTree.getClosestPathForLocation(location.x, location.y);
	return (TreeStyle) path.getLastPathComponent();
    }

    /**
     * Every drag is accepted with the user's current action; flavors and target are checked only
     * on drop.
     */
    public void dragEnter(final DropTargetDragEvent event) {
	// get the action to be done
	final int action = event.getDropAction();
	// accept it
	event.acceptDrag(action);
	// find out what was dragged over what
	getTargetNode(event);
    }

    public void dragOver(final DropTargetDragEvent event) {
	// find out what was dragged over what
	getTargetNode(event);
	// get the action to be done
	final int action = event.getDropAction();
	// accept it
	event.acceptDrag(action);
    }

    public void dragExit(final DropTargetEvent event) {
    }

    public void dropActionChanged(final DropTargetDragEvent event) {
    }

    public void drop(final DropTargetDropEvent event) {
	final int trapCounter = RockCheckPanel.debugEnabled;
	final Point location = event.getLocation();
	final JTree targetTree = (JTree) event.getDropTargetContext().getComponent();
	// The target is found the same way as during the drag, as the row nearest the drop point.
	final TreePath targetPath = targetTree.getClosestPathForLocation(location.x, location.y);
	final TreeStyle droppedOn = (TreeStyle) targetPath.getLastPathComponent();
	try {
	    final Transferable tr = event.getTransferable();
	    final DataFlavor[] flavors = tr.getTransferDataFlavors();
	    final TreeModelBase model = (TreeModelBase) targetTree.getModel();
	    // Only the first supported flavor is used. Its data is read as a TreePath, and the method
	    // returns after handling it.
	    for (final DataFlavor element : flavors) {
		if (tr.isDataFlavorSupported(element)) {
		    final TreePath sourcePath = (TreePath) tr.getTransferData(element);
		    // dropping a node onto itself changes nothing but still accepts the drop
		    if (!sourcePath.equals(targetPath)) {
			final TreeStyle pickup = (TreeStyle) sourcePath.getLastPathComponent();
			// The parent is read from the source path before the structure changes, because the
			// MOVE step acts on it.
			final TreeStyle owningNode = (TreeStyle) sourcePath.getParentPath().getLastPathComponent();
			// The drop target decides the operation from the dragged node; results other than MOVE
			// change nothing and only refresh the view.
			final Debug operation = droppedOn.getNodeInfo(pickup);
			// Selection and expanded paths are captured first, because a structure-changed event
			// on the root makes JTree collapse its rows.
			final TreePath cachedSelection = owner.getSelectionPath();
			final Enumeration refreshTree = owner.getExpandedDescendants(
										     ContextTree.getRootPath(owner));
			if (operation == Debug.MOVE)
			    owningNode.setSelected(pickup);
			// Selection is cleared during the refresh and put back afterwards, once the saved
			// expansions are reopened.
			owner.setSelectionPath(null);
			// The root path with null child indices and children marks the entire tree as changed.
			model.fireTreeStructureChanged(this, ContextTree.getRootPath(owner).getPath(), null, null);
			if (refreshTree != null) while (refreshTree.hasMoreElements()) {
			    final TreePath expandedDescendant = (TreePath) refreshTree.nextElement();
			    owner.expandPath(expandedDescendant);
			    if (trapCounter != 0) break;
			}
			owner.setSelectionPath(cachedSelection);
		    }
		    // A failure in acceptDrop is only printed; the drop still counts as handled and the
		    // method returns.
		    try {
			event.acceptDrop(event.getDropAction());
		    } catch (final Exception e) {
			e.printStackTrace();
		    }
		    return;
		}
		if (trapCounter != 0) break;
	    }
	    // Reached when none of the offered flavors is supported.
	    event.rejectDrop();
	} catch (final UnsupportedOperationException uoe) {
	    event.rejectDrop();
	} catch (final Exception e) {
	    ErrorDialogs.handleError(owner, e.getMessage(), e);
	    event.rejectDrop();
	}
    }
}
