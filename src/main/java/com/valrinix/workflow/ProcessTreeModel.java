/*
 * Adapts a ProcessNode tree to Swing's TreeModel by reading each node's children list directly.
 * The model keeps no listeners and valueForPathChanged does nothing, so views are not told about
 * changes made to the nodes. collectNodes walks the tree in pre-order and returns every node that
 * has both a process class and a handler class.
 */
package com.valrinix.workflow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class ProcessTreeModel
    implements TreeModel
{

    public ProcessTreeModel()
    {
    }

    public void setRoot(ProcessNode root)
    {
        this.root = root;
    }

    public ProcessNode getOrCreateRoot()
    {
        // Creates a grouping root, with a label from the strings field, only on first use; setRoot
        // can replace it at any time.
        if (root == null)
            root = new ProcessNode(strings);
        return root;
    }

    public List collectNodes()
    {
        List all = new ArrayList();
        // The root must already be set, because collect calls methods on the node it receives.
        collect(all, root);
        return all;
    }

    private void collect(List out, ProcessNode pn)
    {
        int b = AbstractWorkflow.breakFlag;
        // Incomplete grouping nodes are skipped, but their children are still visited, so a
        // parent's node comes before those of its descendants.
        if (pn.isComplete())
            out.add(pn);
        for (Iterator it = pn.getChildren().iterator(); it.hasNext();)
        {
            Object child = it.next();
            collect(out, (ProcessNode) child);
            if ( b != 0 ) break;
        }

    }

    @Override
    public Object getRoot()
    {
        return root;
    }

    @Override
    public Object getChild(Object parent, int index)
    {
        return ((ProcessNode)parent).getChildren().get(index);
    }

    @Override
    public int getChildCount(Object parent)
    {
        return ((ProcessNode)parent).getChildren().size();
    }

    @Override
    public boolean isLeaf(Object node)
    {
        // Any node without children is a leaf, including an empty grouping node.
        return ((ProcessNode)node).getChildren().size() == 0;
    }

    @Override
    public void valueForPathChanged(TreePath path, Object newValue)
    {
    }

    @Override
    public int getIndexOfChild(Object parent, Object child)
    {
        // A null argument gives -1, as TreeModel requires. Otherwise indexOf uses equals, which
        // gives -1 for a node that is not a child.
        if (parent == null || child == null)
            return -1;
        else
            return ((ProcessNode)parent).getChildren().indexOf(child);
    }

    @Override
    public void addTreeModelListener(TreeModelListener l)
    {
    }

    @Override
    public void removeTreeModelListener(TreeModelListener l)
    {
    }

    private static char[] xorChars(java.lang.String str)
    {
        char result[] = str.toCharArray();
        if (result.length == 1)
            result[0] ^= 0x48 ^ '\000';
        return result;
    }

    private static java.lang.String decodeString(char[] chars)
    {
        int end_b = chars.length;
        char cipher[] = chars;
        for (int i = 0; i < end_b; i++)
        {
            char ch = cipher[i];
            int k;
            switch (i % 5)
            {
                case 0: // '\0'
                    k = ((int) (char) 108);
                    break;

                case 1: // '\001'
                    k = ((int) (char) 87);
                    break;

                case 2: // '\002'
                    k = ((int) (char) 18);
                    break;

                case 3: // '\003'
                    k = ((int) (char) 62);
                    break;

                default:
                    k = ((int) (char) 72);
                    break;
            }
            cipher[i] = (char) (ch ^ k);
        }

        return (new java.lang.String(cipher)).intern();
    }

    private ProcessNode root;
    private static String strings = decodeString(xorChars(""));

}
