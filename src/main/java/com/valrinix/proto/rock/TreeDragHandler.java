/*
 * Starts drags from a JTree. The constructor registers this object as the tree's default
 * drag-gesture listener. Each recognized gesture exports the selected path as a
 * TreePathTransferable with the move cursor. No drag starts when the selection is empty, is only
 * the root, or ends in a node whose isDragEnabled returns false.
 */
package com.valrinix.proto.rock;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import com.valrinix.util.swing.TreeStyle;

/**
 * Takes care of Dragging actions on a JTree
 *
 */
class TreeDragHandler implements DragSourceListener, DragGestureListener
	{
		DragSource				dragSource;
		TreePathTransferable	transferable;
		DragGestureRecognizer	recognizer;
		TreeStyle				draggedNode;
		JTree					tree;
		final ContextTree			owner;
		
	    public TreeDragHandler( ContextTree owner, JTree tree, int dragActions )
	    	{
	            this.owner	= owner;
	    		this.tree	= tree;
	    		dragSource	= new DragSource();
	            // dragActions sets which DnDConstants actions may start a drag; the returned
	            // recognizer is kept in a field of this handler.
	            recognizer	= dragSource.createDefaultDragGestureRecognizer(this.tree, dragActions, this);	            
	        }

	    public void dragGestureRecognized(DragGestureEvent dge)
	    	{
	            TreePath		path ;
	        
	            path = tree.getSelectionPath();
	            
	            if ((path == null) || (path.getPathCount() <= 1) )
	            {
	                // We can't move the root node or an empty selection
	                return;
	            }
	            
	            // Only drag nodes that allow it
	            draggedNode = (TreeStyle)path.getLastPathComponent();
	            if ( !draggedNode.isDragEnabled() )
	            {
	            	return;
				}
	            
	            transferable = new TreePathTransferable(path);
	            // DefaultMoveDrop supplies the move-drop cursor, and passing this handler makes it
	            // receive the drag-source events of the drag.
	            dragSource.startDrag(dge, DragSource.DefaultMoveDrop, transferable, this);
	        }

	    public void dragEnter(DragSourceDragEvent dsde)
	    	{
	        }

	    public void dragExit(DragSourceEvent dse)
	    	{
	        }

	    public void dragOver(DragSourceDragEvent dsde)
	    	{
	        }

	    public void dropActionChanged(DragSourceDragEvent dsde)
	    	{
	        }

	    public void dragDropEnd(DragSourceDropEvent dsde)
	    	{
	            if ( dsde.getDropSuccess() && (dsde.getDropAction() == DnDConstants.ACTION_MOVE) )
	            {
	            }
	        }

	}
