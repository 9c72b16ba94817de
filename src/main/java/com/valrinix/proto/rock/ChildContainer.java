/*
 * Keeps an ordered, synchronized list of TreeStyle children alongside one editor component and
 * answers tree and row queries from that list. The row methods (indexOfRow, getRow) delegate to
 * the child methods, so rows and children share one index space. setSelected removes the given
 * node instead of marking it, and the default action is always DO_NOTHING.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.swing.Debug;
import com.valrinix.util.swing.TreeStyle;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChildContainer implements com.valrinix.util.swing.TreeStyle {
    private final List children;
    private final Component component;
    public ChildContainer(Component ec,TreeStyle[] kids) {
        // Read once. When CounterHolder.stopEarly is non-zero, the loop stops after adding the
        // first entry of kids.
        int stopFlag=CounterHolder.stopEarly;
        children=Collections.synchronizedList(new ArrayList());
        component=ec;
        // A null array gives an empty container. Null elements inside kids are added as they are.
        if(kids!=null) {
            for(TreeStyle node: kids) {
                children.add(node);
                if(stopFlag!=0) {break;}
            }
        }//end if(!=null)
    } // end constructor
    public Debug getDefaultAction(TreeStyle node) {
        return Debug.DO_NOTHING;
    }
    public Component getEditorComponent() {
        return component;
    } //end getEditorComponent
    public TreeStyle getChild(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to getRowCount()-1.
        return (TreeStyle) children.get(index);
    }
    public int getRowCount() {
        return children.size();
    } //end interface methoid 
    public List getNodesFor(Component component) {
        return null;
    }
    public int indexOfChild(TreeStyle node) {
        return children.indexOf(node);
    }
    public boolean isDragEnabled() {
        return false;
    } //end interface methoid
    public boolean isRootVisible() {
        return true;
    }
    public void removeChild(TreeStyle node) {
        children.remove(node);
    }
    /**
     * A row that is not a TreeStyle throws ClassCastException. A node that is not present gives
     * -1.
     */
    public int indexOfRow(Object o) {
        return indexOfChild((TreeStyle)o);
    } //end interface methoid
    public Object getRow(int row) {
        return getChild(row);
    } //end interface methoid
    /**
     * Selecting a node removes its first occurrence from the children, which lowers getRowCount()
     * by one. A node that is not present leaves the list unchanged.
     */
    public void setSelected(Object node) {
        removeChild((TreeStyle)node);
    } //end interface methoid
    public Debug getNodeInfo(Object node) {
        return getDefaultAction((TreeStyle)node);
    } //end interface methoid  
}
