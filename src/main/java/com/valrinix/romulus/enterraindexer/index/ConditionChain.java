package com.valrinix.romulus.enterraindexer.index;

import java.util.Arrays;

/**
 * A whole query: its where clause (null for none) and the columns its rows are ordered by. It is the operator of
 * the where clause, so that the clause can replace itself while it is simplified.
 */
public class ConditionChain extends Condition implements RowVisitor
{
    /**
     * Not final: visitPair and visit replace or clear it while the clause is simplified.
     */
    private Condition condition;

    private final OrderedColumn[] parts;

    public ConditionChain(Condition condition, OrderedColumn[] parts)
    {
        this.condition = condition;
        this.parts = parts;
        // The clause must know its operator, or it could not replace itself.
        if (condition != null)
        {
            condition.setOperator(this);
        }
    }

    public Condition getCondition()
    {
        return condition;
    }

    public OrderedColumn[] getParts()
    {
        return parts;
    }

    /** The where clause replaces itself. */
    public void visitPair(Condition old, Condition replacement)
    {
        // Identity check: only the current clause may replace itself. Calls with any other
        // condition are ignored.
        if (old == condition)
        {
            condition = replacement;
            replacement.setOperator(this);
        }
    }

    /** The where clause drops out: every row matches. */
    public void visit(Condition old)
    {
        if (old == condition)
        {
            condition = null;
        }
    }

    /**
     * Simplifies the where clause until nothing more changes or its value is known.
     *
     * @return whether anything changed
     */
    public boolean isSimple()
    {
        boolean changed = false;
        // The loop reads the field on each pass because simplifying can swap the clause through
        // visitPair. It stops once the clause is known to be constant.
        while (condition != null && condition.getDescending() == null && condition.isSimple())
        {
            changed = true;
        }
        return changed;
    }

    protected String describe()
    {
        return condition + (parts == null || parts.length == 0 ? "" : " " + Arrays.asList(parts));
    }
}
