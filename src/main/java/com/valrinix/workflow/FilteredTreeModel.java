package com.valrinix.workflow;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A TreeModel that limits the items displayed below label nodes to the visible items.
 * <p/>
 * The filtered nodes are those of which the model object is of type WorkflowClass; they are
 * only shown when contained in the Set of visible items
 */
public class FilteredTreeModel implements TreeModel
{
    /** The model to provide the filtered view for*/
    private final DefaultTreeModel treeModel;

    private final Set visibleItems;

    /**
     * Constructs the model object using the tree model passed
     *
     * @param treeModel The tree model to apply the filtering to
     * @param items The items to display
     */
    FilteredTreeModel(DefaultTreeModel treeModel, WorkflowClass[] items)
    {
        this(treeModel, new HashSet(Arrays.asList(items)));
    }

    public FilteredTreeModel(DefaultTreeModel treeModel, Set visibleItems)
    {
        this.treeModel = treeModel;
        this.visibleItems = visibleItems;
    }

    @Override
    public void addTreeModelListener(TreeModelListener listener)
    {
        treeModel.addTreeModelListener(listener);
    }

    @Override
    public Object getChild(Object parent, int index)
    {
        int flowFlag = WorkflowPanel.flowFlag;

        // Are we filtering the children of the parent?
        if (!isLabelNode(parent))
        {
            // No - return the view of the child directly below the parent
            return treeModel.getChild(parent, index);
        }

        // This is a category so get the index'th visible child below it
        int validIndex = 0;
        int i = 0;
        while (i < treeModel.getChildCount(parent))
        {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) treeModel
                    .getChild(parent, i);
            WorkflowClass workflowClass = (WorkflowClass) child.getUserObject();
            if (visibleItems.contains(workflowClass))
            {
                if (validIndex == index)
                {
                    return child;
                }
                validIndex++;
            }
            i++;
            if (flowFlag != 0)
            {
                break;
            }
        }

        return null;
    }

    @Override
    public int getChildCount(Object parent)
    {
        int flowFlag = WorkflowPanel.flowFlag;
        int childCount = treeModel.getChildCount(parent);

        if (!isLabelNode(parent))
        {
            // No - so return the child count directly
            return childCount;
        }

        // Count the number of visible children of the parent
        int count = 0;
        for (int i = 0; i < childCount; i++)
        {
            WorkflowClass workflowClass;
            workflowClass = (WorkflowClass) ((DefaultMutableTreeNode) treeModel
                    .getChild(parent, i)).getUserObject();
            if (visibleItems.contains(workflowClass))
            {
                count++;
            }
            if (flowFlag != 0)
            {
                break;
            }
        }

        return count;
    }

    /**
     * Returns indication as to whether the object passed is a label node (with String user
     * object) in the underlying tree model.
     *
     * @param parent Node to test
     * @return True if the node is a label node
     */
    private boolean isLabelNode(Object parent)
    {
        if (parent==treeModel.getRoot()) return false;
        return ((DefaultMutableTreeNode) parent).getUserObject() instanceof String;
    }

    @Override
    public int getIndexOfChild(Object parent, Object child)
    {
        return treeModel.getIndexOfChild(parent, child);
    }

    @Override
    public Object getRoot()
    {
        return treeModel.getRoot();
    }

    @Override
    public boolean isLeaf(Object node)
    {
        return treeModel.isLeaf(node);
    }

    @Override
    public void removeTreeModelListener(TreeModelListener listener)
    {
        treeModel.removeTreeModelListener(listener);
    }

    @Override
    public void valueForPathChanged(TreePath path, Object newValue)
    {
        treeModel.valueForPathChanged(path, newValue);
    }

    /**
     * Accessor for the underlying tree model
     *
     * @return The underlying tree model
     */
    public DefaultTreeModel getTreeModel()
    {
        return treeModel;
    }
}
