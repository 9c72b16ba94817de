/*
 * Declares what a tree view exposes: node info lookup, a drop rule that defaults to that lookup,
 * selection, row access, root visibility, the editor component, and the nodes tied to an editor
 * component. It also holds constants read from UIManager once, when the interface initializes.
 */
package com.valrinix.util.swing;

import java.awt.Component;
import java.awt.Font;
import java.util.List;

import javax.swing.UIManager;

public interface TreeStyle {

    /**
     * False when the look and feel has no such key; a defined value is cast to Boolean, so it must
     * be a Boolean.
     */
    boolean drawsFocusBorderAroundIcon = UIManager.get( "Tree.drawsFocusBorderAroundIcon" ) != null && 
        (Boolean)UIManager.get( "Tree.drawsFocusBorderAroundIcon" ); 

    Font treeFont = UIManager.getFont( "Tree.font" );
    /**
     * The bold, italic and bold-italic variants copy the tree font's name and size once, so they
     * do not follow later look and feel changes.
     */
    Font treeFontBold = new Font( treeFont.getName(), Font.BOLD, treeFont.getSize() );
    Font treeFontItalic = new Font( treeFont.getName(), Font.ITALIC, treeFont.getSize() );
    Font treeFontBoldItalic = new Font( treeFont.getName(), Font.BOLD | Font.ITALIC, treeFont.getSize() );

    Debug getNodeInfo ( Object node );

    /** Callers name getNodeInfo also resolveDrop: what this node does with the node dropped on it. */
    default Debug resolveDrop ( TreeStyle dropped ) {
        // By default the dropped object is simply passed to getNodeInfo.
        return getNodeInfo( dropped );
    }

    void setSelected(Object path);

    int getRowCount();
  
    Object getRow(int row);
  
    int indexOfRow(Object path);
  
    boolean isRootVisible();
  
    Component getEditorComponent();
    
    List getNodesFor (Component editor);
    
    boolean isDragEnabled();
}
