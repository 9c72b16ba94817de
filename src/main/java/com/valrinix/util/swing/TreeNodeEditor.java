/*
 * Acts as both editor and renderer for a JTree whose nodes are TreeStyle objects. A node whose
 * isRootVisible() is true is drawn and edited with its own editor component, which is coloured
 * from UIManager colours read once at class load. Any other value falls through to a
 * DefaultTreeCellRenderer. The node being edited is held in currentNode:
 * getTreeCellEditorComponent sets it, and package-level static accessors let the listener,
 * runnable and updater objects built with this editor read or change it, stop editing, look up
 * paths or commit changes. Node searches walk the tree model depth first from its root. Editing
 * stops and node-changed events fire directly on the event dispatch thread, or are queued with
 * invokeLater from any other thread.
 */
package com.valrinix.util.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/** Edits and renders tree nodes that supply their own editor component. */
public class TreeNodeEditor extends AbstractCellEditor
  implements TreeCellEditor, TreeCellRenderer
{
    /** constructor.
     * Remember the tree that this editor operates on.
    */
    public TreeNodeEditor (JTree tree)
    {
        // The tree is used for hit-testing mouse events and for reaching its model when nodes are
        // searched or changes are committed.
        this.tree = tree;
    }
    
    // +TreeCellEditor support
    
    /** a mouse event starts editing only on a TreeStyle node that reports itself editable. */
    @Override
    public boolean isCellEditable (EventObject event)
    {
        // Only mouse events can start editing; any other event, and a click that hits no row,
        // returns false.
        if (event instanceof MouseEvent)
        {
            final MouseEvent mev = (MouseEvent)event;
            final TreePath path = tree.getPathForLocation (mev.getX(), mev.getY());
            if (path != null)
            {
                final Object node = path.getLastPathComponent();
                if (node != null && node instanceof TreeStyle)

                {
                    final TreeStyle treeNode = (TreeStyle)node;
                    // The same isRootVisible() test decides in the renderer whether the node's own
                    // component is used, so a node is editable exactly when it is drawn with its
                    // own component.
                    final boolean editable = treeNode.isRootVisible();
                    return editable;
                }
                
                // A clicked node that is not a TreeStyle is printed after strings[0] and is not
                // editable.
                System.out.println (strings[0] + node);
            }
        }
        return false;
    }
    /** the node being edited. */
    @Override
    public Object getCellEditorValue()
    {
        // Stays null until a TreeStyle value has passed through getTreeCellEditorComponent or
        // setCurrentNode.
        return currentNode;
    }
    /** finds the node owning the editor component, else the current node. */
    private TreeStyle nodeForComponent (Component editorComp)
    {
        
        // The loop variable shadows the currentNode field; components are compared by identity,
        // and when no node owns editorComp the field's value is returned instead.
        for (final TreeStyle currentNode : (List<TreeStyle>) collectNodes (tree.getModel()))
        {
            if (currentNode.getEditorComponent() == editorComp)
            {
                return currentNode;
            }
            if (LoopControl.breakFlag != 0) break;
        }
        return currentNode;
    }//nodeForComponent
    
    @Override
    public Component getTreeCellEditorComponent (JTree tree, Object value,
      boolean isSelected, boolean isExpanded, boolean leaf, int row)
    {
        // The editor reuses the renderer with isSelected and hasFocus forced true, so the
        // component being edited always gets the selected colours.
        final Component comp = getTreeCellRendererComponent (tree, value, true, isExpanded, leaf, row, true);
        // A non-TreeStyle value leaves currentNode holding the node edited before.
        if (value != null && value instanceof TreeStyle)
        {
            currentNode = (TreeStyle) value;
        }
        return comp;
    }

    /** adds the property listener once. */
    private void installListener (Component comp)
    {
        // The renderer is called on every paint, so this check stops the same component from
        // gathering a copy of the listener for this property on each repaint.
        final PropertyChangeListener[] listeners =
          comp.getPropertyChangeListeners (strings[1]);
        for (final PropertyChangeListener l : listeners)
        {
            if (l == propertyListener) return;
            if (LoopControl.breakFlag != 0) break;
        }
        comp.addPropertyChangeListener (strings[1], propertyListener);
    }
    
    // +TreeCellRenderer support.
    
    @Override
    public Component getTreeCellRendererComponent (JTree tree, Object value,
      boolean isSelected, boolean isExpanded, boolean leaf, int row, boolean hasFocus)
    {
        Component comp = null;
        if (value != null && value instanceof TreeStyle)
        {
            final TreeStyle currentNode = (TreeStyle) value;
            // Nodes that report false here, and values that are not TreeStyle, are drawn by
            // defaultRenderer below.
            if (currentNode.isRootVisible())
            {
                comp = currentNode.getEditorComponent();
                installListener (comp);
                // The component's enabled state follows the tree's, so a disabled tree also shows
                // its embedded components as disabled.
                comp.setEnabled (tree.isEnabled());
                if (isSelected)
                {
                    comp.setForeground (selectedForeground);
                    comp.setBackground (selectedBackground);
                    if (LoopControl.breakFlag != 0)
                    {
                        comp.setForeground (foreground);
                        comp.setBackground (background);
                    }
                }
                else
                {
                    comp.setForeground (foreground);
                    comp.setBackground (background);
                }
            }
        }
        // Reached for any value that did not yield its own component.
        if (comp == null)
        {
            comp = defaultRenderer.getTreeCellRendererComponent (tree, value,
              isSelected, isExpanded, leaf, row, hasFocus);
        }
        return comp;
    }
    
    // Utility methods ------------------------------------------------------------
    
    /** collects a list of all nodes, depth first. */
    public static List collectNodes (TreeModel model)
    {
        // The model's root must be a TreeStyle, or the cast throws. Nodes are listed parent first,
        // then each child's subtree in row order: root R with rows A (holding A1) and B gives [R,
        // A, A1, B].
        final List nodeList = new ArrayList();
        addNodes ( (TreeStyle) model.getRoot(), nodeList);
        return nodeList;
    }
    private static void addNodes (TreeStyle node, List nodeList)
    {
        nodeList.add (node);
        // Rows that are not TreeStyle are left out, together with anything beneath them.
        for (int n = 0; n < node.getRowCount(); n++)
        {
            final Object child = node.getRow (n);
            if (child instanceof TreeStyle)
            {
                addNodes ( (TreeStyle) child, nodeList);
            }
            if (LoopControl.breakFlag != 0) break;
        }//4loop
    }
    
    /** builds a mirror tree to find the user object path to the desired node. */
    private Object[] pathTo (TreeModel model, TreeStyle desired)
    {
        // Each mirror node wraps a TreeStyle node as its user object, so the path found in the
        // mirror gives the original nodes from root to target; for A1 in the example above this is
        // [R, A, A1].
        final TreeStyle root = (TreeStyle) model.getRoot();
        final DefaultMutableTreeNode newRoot = new DefaultMutableTreeNode (root);
        buildTree (newRoot, root);
        
        final DefaultTreeModel newModel = new DefaultTreeModel (newRoot);
        final TreePath p = TreeUtils.findPath (newModel, desired);
        
        // Returns null when findPath gives no path in the mirror.
        if (p == null) return null;
        final DefaultMutableTreeNode lastNode = (DefaultMutableTreeNode) p.getLastPathComponent();
        return lastNode.getUserObjectPath();
    }
    
    private void buildTree (DefaultMutableTreeNode newRoot, TreeStyle treeNode)
    {
        // Uses the same rule as addNodes: non-TreeStyle rows and their subtrees get no mirror
        // node.
        for (int n = 0; n < treeNode.getRowCount(); n++)
        {
            final Object child = treeNode.getRow (n);
            if (child instanceof TreeStyle)
            {
                final TreeStyle tpeChild = (TreeStyle) child;
                final DefaultMutableTreeNode newChild = new DefaultMutableTreeNode (tpeChild);
                newRoot.add (newChild);
                buildTree (newChild, tpeChild);
            }
            if (LoopControl.breakFlag != 0) break;
        }
    }
    
    // Internal data ----------------------------------------------------------
    
    private void stopEditingOnEdt()
    {
        // On the event dispatch thread, editing stops immediately; from any other thread, a
        // DelegatingRunnable wrapping this editor is queued with invokeLater.
        if (SwingUtilities.isEventDispatchThread())
        {
            fireEditingStopped();
            if (LoopControl.breakFlag == 0) return;
        }
        SwingUtilities.invokeLater (new DelegatingRunnable (this));
    }

    /**
     * Handles every value that does not provide its own component.
     */
    private DefaultTreeCellRenderer defaultRenderer = new DefaultTreeCellRenderer();

    /** the tree being edited. */
    private JTree tree;

    /** the node being edited. */
    private TreeStyle currentNode;

    private void commitPath (Object[] params, TreeStyle nodeToBeCommitted)
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            // The tree's model must be a TreeModelBase, or this cast throws.
            final TreeModelBase model = (TreeModelBase) tree.getModel();
            model.fireTreeNodesChanged (nodeToBeCommitted, params, null, null);
            if (LoopControl.breakFlag == 0) return;
        }
        // Off the event dispatch thread, the node and params are handed to a TableRowUpdater that
        // is queued with invokeLater.
        SwingUtilities.invokeLater (new TableRowUpdater (this, nodeToBeCommitted, params));
    }
    
    // Accessors for the helper classes --------------------------------------
    
    static TreeStyle setCurrentNode (TreeNodeEditor editor, TreeStyle node)
    {
        // Returns the node it stored so that callers can use it directly.
        editor.currentNode = node;
        return node;
    }
    
    static TreeStyle findNodeForComponent (TreeNodeEditor editor, Component editorComp)
    {
        return editor.nodeForComponent (editorComp);
    }
    
    static void stopEditing (TreeNodeEditor editor)
    {
        editor.stopEditingOnEdt();
    }
    
    static TreeStyle getCurrentNode (TreeNodeEditor editor)
    {
        return editor.currentNode;
    }
    
    static JTree getTree (TreeNodeEditor editor)
    {
        return editor.tree;
    }
    
    static Object[] pathOf (TreeNodeEditor editor, TreeModel model, TreeStyle desired)
    {
        return editor.pathTo (model, desired);
    }
    
    static void commit (TreeNodeEditor editor, Object[] params, TreeStyle nodeToBeCommitted)
    {
        editor.commitPath (params, nodeToBeCommitted);
    }
    
    static void fireStopped (TreeNodeEditor editor)
    {
        editor.fireEditingStopped();
    }
    
    // String literals -----------------------------------------------------------
    private static String[] strings = {decode (prepare ("")), decode (prepare (""))};

    private static final Color disabledForeground;
    private static final Color selectedForeground;
    private static final Color selectedBackground;
    private static final Color foreground;
    private static final Color background;

    /**
     * The colours are read once when the class loads, so a look-and-feel change made later does
     * not alter them; UIManager.getColor gives null for a key it does not hold.
     */
    static
    {
        disabledForeground = UIManager.getColor (decode (prepare ("")));
        selectedForeground = UIManager.getColor (decode (prepare ("")));
        selectedBackground = UIManager.getColor (decode (prepare ("")));
        foreground = UIManager.getColor (decode (prepare ("")));
        background = UIManager.getColor (decode (prepare ("")));
    }

    /** reacts to property changes of editor components. */
    private final PropertyChangeListener propertyListener =
      new EditorPropertyListener(this);

    /** Prepares an encoded literal for decoding. */
    private static char[] prepare (String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length == 1) chars[0] ^= 0x4c;
        return chars;
    }

    /** Decodes a literal with a rotating XOR mask. */
    private static String decode (char[] chars)
    {
        // Each character is XORed with a mask chosen by its index modulo 5, cycling 23, 67, 28,
        // 15, 76; prepare first XORs a one-character input with 0x4c, and the result is interned.
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0: mask = 23; break;
                case 1: mask = 67; break;
                case 2: mask = 28; break;
                case 3: mask = 15; break;
                default: mask = 76; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String (chars).intern();
    }
}//class TreeNodeEditor
