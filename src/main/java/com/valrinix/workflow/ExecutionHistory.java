/*
 * Records workflow results as a history of scope groups and mirrors that history in a Swing tree.
 * Results collect through addValues in the current ScopeStack. commit then pushes that stack to
 * the front of the committed list, adds a numbered tree node with one child per key and one leaf
 * per value, and starts a fresh stack. lookup searches the uncommitted stack first, then the
 * committed stacks from newest to oldest. listForClass and getCurrentValues read only the newest
 * committed stack, and reset discards everything and invalidates the value wrappers the tree
 * created.
 */
package com.valrinix.workflow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class ExecutionHistory
        implements ProcessLister
{

    /**
     * Adds one workflow's results as a new group at the front of the uncommitted stack;
     * ScopeStack.addGroup throws IllegalArgumentException if any result's context is not wo.
     */
    public void addValues(WorkflowModel wo, Collection results)
    {
        current.addGroup(wo, results);
    }

    /**
     * The stack is stored and drawn before it is replaced, so the tree node shows exactly what was
     * committed. At least one addValues is expected since the last commit, because addToTree reads
     * the first group of the snapshot to name a single-group node.
     */
    public void commit()
    {
        committed.add(0, current);
        addToTree(current);
        current = new ScopeStack();
    }

    private void addToTree(ScopeStack group)
    {
        int b = AbstractWorkflow.breakFlag;
        // This is computed before the insert, so the first commit is numbered 1 and the second 2;
        // reset empties the root, so numbering restarts at 1.
        int childIndex = nextChildIndex();
        boolean multi = group.snapshot().size() > 1;
        StringBuilder rbuf = new StringBuilder();
        // The label is a prefix, the commit number, a separator, then either a fixed text when the
        // commit holds several groups or the owning workflow's name when it holds exactly one.
        rbuf.append(strings[2]).append(childIndex).append(strings[1]).append(multi ? strings[0] : ((ScopedVariables) group.snapshot().get(0)).getOwner().getName());
        DefaultMutableTreeNode tn = new DefaultMutableTreeNode(rbuf.toString());
        // Inserting at index 0 keeps the newest commit on top, so after two commits the root shows
        // node 2 above node 1.
        treeModel.insertNodeInto(tn, rootNode, 0);
        // keys() returns a sorted set, so key nodes appear in sort order; under each key, the
        // leaves are that key's distinct values across all groups, newest group first.
        for (Iterator it = group.keys().iterator(); it.hasNext();)
        {
            Object key1 = it.next();
            WorkflowClass key = (WorkflowClass) key1;
            DefaultMutableTreeNode kn = new DefaultMutableTreeNode(key);
            treeModel.insertNodeInto(kn, tn, tn.getChildCount());
            for (Iterator valueIt = group.collectValues(key).iterator(); valueIt.hasNext();)
            {
                Object value = valueIt.next();
                IndexedValue wrapper = new WorkflowResult(key, value);
                wrapper.setIndex(childIndex);
                // Each wrapper is kept so that reset can invalidate it when its tree node is
                // dropped.
                entries.add(wrapper);
                DefaultMutableTreeNode vn = new DefaultMutableTreeNode(wrapper);
                treeModel.insertNodeInto(vn, kn, kn.getChildCount());
                if ( b != 0 ) break;
            }
            if ( b != 0 ) break;
        }

    }

    public DefaultTreeModel getTreeModel()
    {
        return treeModel;
    }

    private int nextChildIndex()
    {
        return rootNode.getChildCount() + 1;
    }

    @Override
    public List listForClass(LookupMode mode, WorkflowClass key)
    {
        int b = AbstractWorkflow.breakFlag;
        List values = new ArrayList();
        if (committed.size() == 0)
            return values;
        // Only the newest commit is consulted here; older commits and the uncommitted stack are
        // ignored.
        ScopeStack gl = (ScopeStack) committed.get(0);
        // The mode's ordinal is mapped through SwitchMapHolder's table. A mode mapped to none of
        // the three cases gives an empty list.
        switch (SwitchMapHolder.STAGE_FILTER_SWITCH[mode.ordinal()])
        {

            case 1:
                // A null context matches every group, so this is the first value of the newest
                // group that holds the key.
                Object val = gl.findValue(null, key);
                if (val != null)
                {
                    values.add(val);
                    if ( b != 0 )
                    {
                        values.addAll(gl.collectValues(key));
                        values.addAll(gl.firstValuesFor(key));
                    }
                }
                break;

            case 3:
                // Takes the first value each group holds for the key, with duplicates dropped;
                // case 2 instead takes every distinct value.
                values.addAll(gl.firstValuesFor(key));
                break;

            case 2:
                values.addAll(gl.collectValues(key));
                if ( b == 0 )
                    break;
                values.addAll(gl.firstValuesFor(key));
                break;

        }
        return values;
    }

    public Object getValue(WorkflowClass key)
            throws WorkflowException
    {
        return lookup(new ContextReference(key));
    }

    /**
     * Looks up the latest value of a key: a workflow class or the reference of a
     * {@link Locatable}.
     */
    public Object get(Object key)
            throws WorkflowException
    {
        // Any key that is not a Locatable must be a WorkflowClass; another type fails the cast
        // with ClassCastException.
        if (key instanceof Locatable)
            return lookup(((Locatable) key).toReference());
        return getValue((WorkflowClass) key);
    }

    public Object lookup(ContextReference cr)
            throws WorkflowException
    {
        int b = AbstractWorkflow.breakFlag;
        WorkflowModel ctx = cr.getContext();
        WorkflowClass key = cr.getKey();
        // Uncommitted values shadow committed ones, and the committed list runs newest first, so
        // the most recent value for the key and context wins.
        Object val = current.findValue(ctx, key);
        if (val != null)
            return val;
        for (int i = 0; i < committed.size(); i++)
        {
            val = ((ScopeStack) committed.get(i)).findValue(ctx, key);
            if (val != null)
                return val;
            if ( b != 0 ) break;
        }

        // No stack holds the key, so the message names the session when ProcessRunner reports one,
        // followed by the reference itself.
        StringBuilder buf = new StringBuilder();
        String name = ProcessRunner.getSessionName();
        if (name != null)
            buf.append(strings[7]).append(name).append("\n");
        buf.append(strings[6]).append(cr.toString()).append(strings[8]);
        throw new WorkflowException(buf.toString());
    }

    public void reset()
    {
        clearEntries();
        committed.clear();
        rootNode.removeAllChildren();
        current = new ScopeStack();
        // A new model is built around the same root, so callers holding an earlier getTreeModel
        // result must fetch the model again.
        treeModel = new DefaultTreeModel(rootNode);
    }

    @Override
    public String toString()
    {
        int b = AbstractWorkflow.breakFlag;
        String buf = strings[4] + current.toString() + "\n";
        for (Iterator it = committed.iterator(); it.hasNext(); )
        {
            Object group = it.next();
            buf = buf + strings[3] + ((ScopeStack) group).toString() + "\n";
            if ( b != 0 ) break;
        }

        return buf;
    }

    private void clearEntries()
    {
        int b = AbstractWorkflow.breakFlag;
        for (Iterator it = entries.iterator(); it.hasNext(); )
        {
            Object entry = it.next();
            ((IndexedValue) entry).invalidate();
            if ( b != 0 ) break;
        }

        entries.clear();
    }

    /**
     * Returns the newest committed stack's live values list, not the uncommitted stack's; the list
     * is empty when nothing has been committed.
     */
    public List getCurrentValues()
    {
        if (committed.size() == 0)
            return new ArrayList();
        return ((ScopeStack) committed.get(0)).getValues();
    }

    private static char[] xorChars(java.lang.String str)
    {
        char result[] = str.toCharArray();
        if (result.length == 1)
            result[0] ^= 0x70 ^ '\000';
        return result;
    }

    /**
     * XORs each character in place with one of five keys, chosen by the character's position
     * modulo 5, then interns the result.
     */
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
                    k = ((int) (char) 48);
                    break;

                case 1: // '\001'
                    k = ((int) (char) 30);
                    break;

                case 2: // '\002'
                    k = ((int) (char) 12);
                    break;

                case 3: // '\003'
                    k = ((int) (char) 35);
                    break;

                default:
                    k = ((int) (char) 112);
                    break;
            }
            cipher[i] = (char) (ch ^ k);
        }

        return (new java.lang.String(cipher)).intern();
    }

    /**
     * Committed stacks, with the newest at index 0.
     */
    private List committed;
    private List entries;

    private DefaultMutableTreeNode rootNode;
    private DefaultTreeModel treeModel;
    /**
     * Stack that receives addValues until the next commit.
     */
    private ScopeStack current;
    private static String strings[] = {
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars("")),
            decodeString(xorChars(""))
    };
    {
        committed = new ArrayList();
        entries = new ArrayList();
        rootNode = new DefaultMutableTreeNode(strings[5]);
        treeModel = new DefaultTreeModel(rootNode);
        current = new ScopeStack();
    }

}
