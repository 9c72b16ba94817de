package com.valrinix.romulus.enterraindexer.index;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A where clause node that joins its conditions with AND or OR. It is the operator of its children: a child
 * replaces itself through {@link #visitPair(Condition, Condition)} and drops out, made redundant by another, through
 * {@link #visit(Condition)}.
 * <p>
 * A condition's descending flag holds its value once it is known to be constant: FALSE when it can match no row,
 * TRUE when it matches every row.
 */
abstract class JunctionExpression extends Condition implements RowVisitor
{
    /**
     * Children are compared by identity, not equals, so two equal conditions stay separate
     * entries.
     */
    private final List children = new ArrayList();

    /** The constant value of a child that decides the whole expression: FALSE for AND, TRUE for OR. */
    private final Boolean decisive;

    private final String joiner;

    JunctionExpression(Condition[] conditions, Boolean decisive, String joiner)
    {
        this.decisive = decisive;
        this.joiner = joiner;
        for (int i = 0; i < conditions.length; i++)
        {
            // Each child must know its operator before it can replace or drop itself.
            conditions[i].setOperator(this);
            children.add(conditions[i]);
        }
    }

    public List getChildren()
    {
        return children;
    }

    /** Puts the replacement in the place of the old child. */
    public void visitPair(Condition old, Condition replacement)
    {
        int index = indexOf(old);
        if (index >= 0)
        {
            replacement.setOperator(this);
            children.set(index, replacement);
        }
    }

    /** Drops a child. */
    public void visit(Condition condition)
    {
        int index = indexOf(condition);
        if (index >= 0)
        {
            children.remove(index);
        }
    }

    private int indexOf(Condition condition)
    {
        for (int i = 0; i < children.size(); i++)
        {
            if (children.get(i) == condition)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Simplifies the expression one step: simplifies the children, takes in nested queries, folds the conditions
     * on one column into one, and settles the value of the expression where a child decides it.
     *
     * @return whether anything changed
     */
    public boolean isSimple()
    {
        boolean changed = false;
        // The loop walks a copy because visitPair and visit change the list. Children already
        // replaced or dropped in this pass are skipped.
        for (Iterator it = new ArrayList(children).iterator(); it.hasNext();)
        {
            Condition child = (Condition) it.next();
            if (indexOf(child) < 0 || child.getDescending() != null)
            {
                continue;
            }
            if (child instanceof ConditionChain)
            {
                // A nested query without a where clause matches every row, so it is marked TRUE;
                // otherwise its clause takes its place.
                Condition inner = ((ConditionChain) child).getCondition();
                if (inner == null)
                {
                    child.setDescending(Boolean.TRUE);
                }
                else
                {
                    visitPair(child, inner);
                }
                changed = true;
            }
            else if (child.isSimple())
            {
                changed = true;
            }
        }

        boolean folded = true;
        // After each fold the scan restarts, because the fold changed the list under both indexes.
        while (folded)
        {
            folded = false;
            for (int i = 0; i < children.size() && !folded; i++)
            {
                for (int j = i + 1; j < children.size() && !folded; j++)
                {
                    if (children.get(i) instanceof ColumnCondition && children.get(j) instanceof ColumnCondition)
                    {
                        ColumnCondition a = (ColumnCondition) children.get(i);
                        ColumnCondition b = (ColumnCondition) children.get(j);
                        if (a.getDescending() == null && b.getDescending() == null
                                && a.getColumnName().equals(b.getColumnName()) && fold(a, b))
                        {
                            folded = true;
                            changed = true;
                        }
                    }
                }
            }
        }

        for (Iterator it = new ArrayList(children).iterator(); it.hasNext();)
        {
            Condition child = (Condition) it.next();
            // One child with the decisive value settles the whole expression, for example a FALSE
            // child in an AND.
            if (decisive.equals(child.getDescending()))
            {
                setDescending(decisive);
                return true;
            }
            // A constant child that is not decisive, such as TRUE in an AND, cannot change the
            // result and is dropped.
            if (child.getDescending() != null)
            {
                visit(child);
                changed = true;
            }
        }
        // With no children left, the expression takes the neutral value: TRUE for AND, FALSE for
        // OR.
        if (children.isEmpty())
        {
            setDescending(Boolean.valueOf(!decisive.booleanValue()));
            changed = true;
        }
        return changed;
    }

    /** Folds two conditions on one column into one; whether it did. */
    abstract boolean fold(ColumnCondition a, ColumnCondition b);

    protected String describe()
    {
        StringBuilder out = new StringBuilder("(");
        for (int i = 0; i < children.size(); i++)
        {
            if (i > 0)
            {
                out.append(joiner);
            }
            out.append(children.get(i));
        }
        return out.append(')').toString();
    }
}
